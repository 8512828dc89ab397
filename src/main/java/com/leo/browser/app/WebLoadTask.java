package com.leo.browser.app;

/**
 * Runnable that loads a URL straight into the current tab's WebView, not through the controller's
 * loadUrl.
 */
final class WebLoadTask implements Runnable {
    final LeoBrowserActivity activity;

    final String url;

    WebLoadTask(LeoBrowserActivity parent, String url) {
        activity = parent;
        this.url = url;
    }

    @Override
    public void run() {
        BrowserViewManager.getInstance().getViewController().getCurrentTab().getWebView().loadUrl(url);
    }
}
