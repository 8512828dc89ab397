/*
 * Runnable that loads its URL through the view controller's loadUrl. Unlike ReloadUrlTask, it does
 * not mark the tab user-initiated.
 */
package com.leo.browser.app;

final class UrlLoadTask implements Runnable {
    final LeoBrowserActivity activity;

    final String url;

    UrlLoadTask(LeoBrowserActivity parent, String url) {
        activity = parent;
        this.url = url;
    }

    @Override
    public void run() {
        BrowserViewManager.getInstance().getViewController().loadUrl(url);
    }
}
