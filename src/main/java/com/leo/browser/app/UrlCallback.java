/*
 * Adapter that forwards each URL given to OnUrlListener.onUrl straight to the activity's openUrl.
 */
package com.leo.browser.app;

import com.leo.core.listener.OnUrlListener;

final class UrlCallback implements OnUrlListener {
    final LeoBrowserActivity activity;

    UrlCallback(LeoBrowserActivity parent) {
        activity = parent;
    }

    @Override
    public void onUrl(String url) {
        activity.openUrl(url);
    }
}
