/*
 * Closes the feedback screen as soon as its dialog is dismissed, whether the user or the code
 * dismisses it.
 */
package com.leo.browser.setting;

import android.content.DialogInterface;

final class FeedBackDismissListener implements DialogInterface.OnDismissListener {
    final FeedBackActivity activity;

    FeedBackDismissListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
