/*
 * Logs an "update"/"sure" event through SdkWrapper, then asks the activity's callback to start the
 * download. The activity is not finished here, so it stays open.
 */
package com.leo.browser.sdk.update;

import android.view.View;

import com.leo.browser.sdk.SdkWrapper;

final class ConfirmDownloadListener implements View.OnClickListener {
    final UpdateActivity activity;

    ConfirmDownloadListener(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int defaultId = SdkWrapper.DEFAULT_ID;
        SdkWrapper.addEvent(activity, "update", "sure");
        activity.callback.onConfirmDownload();
    }
}
