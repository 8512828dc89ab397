/*
 * Clears autofill form data in two places: in each open tab's WebView, and then in the WebView
 * database that stores form entries for the whole app.
 */
package com.leo.browser.setting;

import android.webkit.WebViewDatabase;

import com.leo.browser.app.BrowserViewManager;
import com.leo.browser.framework.BrowserTab;

final class ClearFormDataRunnable implements Runnable {
    final CleanDataActivity activity;

    ClearFormDataRunnable(CleanDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The count is taken once and the tab list is fetched again on each pass.
        int len = BrowserViewManager.getInstance().getViewController().getTabs().size();
        for (int i = 0; i < len; i++) {
            ((BrowserTab) BrowserViewManager.getInstance().getViewController().getTabs().get(i)).getWebView().clearFormData();
        }
        WebViewDatabase.getInstance(activity).clearFormData();
    }
}
