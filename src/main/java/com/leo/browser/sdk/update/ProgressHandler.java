/*
 * Applies download progress messages to an UpdateActivity on the looper the handler was created
 * on. A message with what 1 carries downloaded and total byte counts in arg1 and arg2, and drives
 * the progress bar, the size text and the percentage text. A message with what 2 passes two status
 * values to updateStatus. Either kind can end the activity: a what-1 message whose two counts are
 * equal, or a what-2 message whose arg1 is 100.
 */
package com.leo.browser.sdk.update;

import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;

import java.lang.ref.WeakReference;

final class ProgressHandler extends Handler {
    /**
     * Held weakly so queued messages do not keep a finished activity in memory; once it has been
     * collected, handleMessage drops every message.
     */
    WeakReference activityRef;

    public ProgressHandler(UpdateActivity updateActivity) {
        activityRef = new WeakReference(updateActivity);
    }

    @Override
    public final void handleMessage(Message message) {
        UpdateActivity activity = (UpdateActivity) activityRef.get();
        if (activity != null) {
            switch (message.what) {
                case 1:
                    // Equal counts mean the download is complete, so the dialog is dismissed and
                    // the activity closed; two zero counts also match here.
                    if (message.arg1 == message.arg2) {
                        activity.dialogHelper.dismiss();
                        activity.finish();
                    } else if (activity.state == 2) {
                        // Reached only while the activity's state is 2; in any other state an
                        // unfinished progress message is dropped.
                        activity.downloadedBytes = message.arg1;
                        activity.totalBytes = message.arg2;
                        // Widened to long because arg1 * 100 would overflow int once about 21
                        // million bytes have arrived. Example: 5242880 of 10485760 bytes gives
                        // 524288000 / 10485760 = 50, shown as 50% with sizes 5.0 and 10.0 MB.
                        long downloaded = (long) message.arg1;
                        long total = (long) message.arg2;
                        ProgressBar progressBar;
                        // A zero total would divide by zero, so progress is reported as 0 instead.
                        if (total == 0) {
                            activity.progress = 0;
                        } else {
                            activity.progress = (int) ((downloaded * 100) / total);
                        }
                        progressBar = (ProgressBar) activity.findViewById(R.id.dlg_pro);
                        progressBar.setProgress(activity.progress);
                        progressBar.setMax(100);
                        ((TextView) activity.findViewById(R.id.dlg_pro_state)).setText(activity.getString(R.string.downloaded_size, Float.valueOf(((float) message.arg1) / 1024.0f / 1024.0f), Float.valueOf(((float) message.arg2) / 1024.0f / 1024.0f)));
                        ((TextView) activity.findViewById(R.id.dlg_pro_percent)).setText(new StringBuilder().append(activity.progress).append("%").toString());
                    }
                    return;
                case 2:
                    if (message.arg1 == 100) {
                        activity.finish();
                        return;
                    } else {
                        activity.updateStatus(message.arg1, message.arg2);
                        return;
                    }
                default:
                    return;
            }
        }
    }
}
