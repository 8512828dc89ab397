/*
 * Handles the button that makes this browser the default by turning toasts back on and starting
 * the set-default flow.
 */
package com.leo.browser.setting;

import android.view.View;

final class DefaultBrowserOnClickListener implements View.OnClickListener {
    final DefaultBrowserActivity activity;

    DefaultBrowserOnClickListener(DefaultBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shouldShowToast = true;
        activity.toastSuppressed = false;
        // Records the default browser package before startSetDefault runs, so the stored value is
        // the state from before the change.
        activity.initialPackageName = activity.getDefaultBrowserPackage();
        DefaultBrowserActivity.startSetDefault(activity);
    }
}
