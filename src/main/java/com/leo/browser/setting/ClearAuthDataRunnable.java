/*
 * Clears the browser's stored login data: cookies through the clean-data screen's helper, then
 * HTTP auth credentials and saved form passwords in the WebView database.
 */
package com.leo.browser.setting;

import android.webkit.WebViewDatabase;

final class ClearAuthDataRunnable implements Runnable {
    final CleanDataActivity activity;

    ClearAuthDataRunnable(CleanDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CleanDataActivity.clearCookies(activity, activity);
        WebViewDatabase.getInstance(activity).clearHttpAuthUsernamePassword();
        WebViewDatabase.getInstance(activity).clearUsernamePassword();
    }
}
