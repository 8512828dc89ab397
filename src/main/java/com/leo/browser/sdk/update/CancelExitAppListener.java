/*
 * Dismisses the update dialog, marks the update cancelled, tells the callback the download was
 * cancelled and finishes the activity, then exits the whole application through LeoApplication.
 */
package com.leo.browser.sdk.update;

import android.view.View;

import com.leo.browser.app.LeoApplication;

final class CancelExitAppListener implements View.OnClickListener {
    final UpdateActivity activity;

    CancelExitAppListener(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.dialogHelper.dismiss();
        UpdateActivity.setCancelled(activity, true);
        activity.callback.onCancelDownload();
        activity.finish();
        LeoApplication.getInstance();
        LeoApplication.exitApplication();
    }
}
