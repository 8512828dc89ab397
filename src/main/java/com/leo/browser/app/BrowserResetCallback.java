/*
 * On a home reset, sets the reset flag and marks the session inactive in BrowserSettings.
 */
package com.leo.browser.app;

import android.view.View;

import com.leo.browser.framework.ActionCallback;
import com.leo.browser.setting.BrowserSettings;

final class BrowserResetCallback
        implements ActionCallback {

    final LeoBrowserActivity activity;

    BrowserResetCallback(LeoBrowserActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void onHomeReset() {
        BrowserSettings.getInstance();
        BrowserSettings.setResetFlag(true);
        BrowserSettings.getInstance();
        BrowserSettings.setSessionActive(false);
        // Hides the download-finished view with GONE only when it is currently visible.
        if (activity.downloadFinishView.getVisibility() == View.VISIBLE) {
            activity.downloadFinishView.setVisibility(View.GONE);
        }
    }
}
