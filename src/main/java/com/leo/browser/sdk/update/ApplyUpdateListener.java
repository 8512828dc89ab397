/*
 * Shows the activity's progress dialog at its current progress percentage through dialogHelper,
 * then finishes the activity.
 */
package com.leo.browser.sdk.update;

import android.view.View;

final class ApplyUpdateListener implements View.OnClickListener {
    final UpdateActivity activity;

    ApplyUpdateListener(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.dialogHelper.showProgress(activity.progress);
        activity.finish();
    }
}
