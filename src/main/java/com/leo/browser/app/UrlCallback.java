package com.leo.browser.app;

import com.leo.common.listener.OnUrlListener;

final class UrlCallback implements OnUrlListener {
    final LeoBrowserActivity activity;

    UrlCallback(LeoBrowserActivity parent) {
        activity = parent;
    }

    @Override
    public void onUrlReceived(String url) {
        activity.openUrl(url);
    }
}
