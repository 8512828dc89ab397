/*
 * Wipes per-tab WebView state for every open tab, then all web storage, then hands off to the
 * clean-data screen's clearAllData step.
 */
package com.leo.browser.setting;

import android.webkit.WebStorage;

import com.leo.browser.app.BrowserViewManager;
import com.leo.browser.framework.BrowserTab;

final class ClearCacheRunnable implements Runnable {
    final CleanDataActivity activity;

    ClearCacheRunnable(CleanDataActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void run() {
        // The tab count is read once, before the loop, while each iteration fetches the tab list
        // again by index.
        int len = BrowserViewManager.getInstance().getViewController().getTabs().size();
        for (int i = 0; i < len; i++) {
            BrowserTab snapshot = (BrowserTab) BrowserViewManager.getInstance().getViewController().getTabs().get(i);
            // Passing true also removes the disk cache files, not only the in-memory cache.
            snapshot.getWebView().clearCache(true);
            snapshot.getWebView().clearHistory();
            snapshot.getWebView().clearFormData();
        }
        WebStorage.getInstance().deleteAllData();
        // Runs last, after every tab and the shared web storage have been cleared.
        CleanDataActivity.clearAllData(activity);
    }
}
