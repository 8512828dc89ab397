/*
 * Cancels the update download on click: it marks the activity cancelled, stops the download,
 * dismisses the dialog, notifies the callback and finishes the activity.
 */
package com.leo.browser.sdk.update;

import android.view.View;

final class CancelDownloadListener implements View.OnClickListener {
    final UpdateActivity activity;

    CancelDownloadListener(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    final public void onClick(View view) {
        UpdateActivity.setCancelled(activity, true);
        UpdateActivity.stopDownload(activity);
        activity.dialogHelper.dismiss();
        activity.callback.onCancelDownload();
        activity.finish();
    }
}
