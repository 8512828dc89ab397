package com.leo.browser.app;

/**
 * Runnable that loads a URL through the current tab's own load, which puts its WebView in place of
 * the home page, not through the controller's loadUrl.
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
        BrowserViewManager.getInstance().getViewController().getCurrentTab().loadUrl(url);
    }
}
