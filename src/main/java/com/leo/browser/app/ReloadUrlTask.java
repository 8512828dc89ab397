/*
 * Runnable that marks the current tab as user-initiated, then loads its URL through the view
 * controller, then clears the activity's overlay holder. The flag is set before loadUrl is called.
 */
package com.leo.browser.app;

final class ReloadUrlTask implements Runnable {
    final LeoBrowserActivity activity;

    final String url;

    ReloadUrlTask(LeoBrowserActivity parent, String url) {
        activity = parent;
        this.url = url;
    }

    @Override
    public void run() {
        BrowserViewManager.getInstance().getViewController().getCurrentTab().setUserInitiated(true);
        BrowserViewManager.getInstance().getViewController().loadUrl(url);
        LeoBrowserActivity.setOverlayHolder(activity, null);
    }
}
