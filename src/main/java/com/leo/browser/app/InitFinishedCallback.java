/*
 * Runs once core loading succeeds: it closes transient views and opens the launch URL. That URL
 * comes from the EXTRA_URL extra, or from the intent's data string when the extra is empty. If
 * both are absent, openUrl receives null.
 */
package com.leo.browser.app;

import com.leo.browser.util.BrowserUtils;
import com.leo.core.callback.OnLoadListener;

final class InitFinishedCallback implements OnLoadListener {
    final LeoBrowserActivity activity;

    InitFinishedCallback(LeoBrowserActivity parent) {
        activity = parent;
    }

    @Override
    public void onLoadSuccess() {
        activity.closeTransientViews();
        String url = activity.getIntent().getStringExtra(ManifestCallback.EXTRA_URL);
        if (BrowserUtils.isEmpty(url)) {
            url = activity.getIntent().getDataString();
        }

        activity.openUrl(url);
    }
}
