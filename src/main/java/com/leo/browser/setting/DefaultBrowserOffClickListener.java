/*
 * Handles the button that turns the default-browser setting off by clearing the toast flag,
 * marking toasts as suppressed and opening the app's details settings.
 */
package com.leo.browser.setting;

import android.view.View;

final class DefaultBrowserOffClickListener implements View.OnClickListener {
    final DefaultBrowserActivity activity;

    DefaultBrowserOffClickListener(DefaultBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shouldShowToast = false;
        activity.toastSuppressed = true;
        DefaultBrowserActivity.openAppDetailsSettings(activity);
    }
}
