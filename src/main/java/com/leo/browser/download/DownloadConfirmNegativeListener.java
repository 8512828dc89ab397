/*
 * Handles the left button of the download prompt: it logs a "download_confirm" event with the
 * value "no", then closes the dialog silently.
 */
package com.leo.browser.download;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.leo.browser.sdk.SdkWrapper;
import com.leo.common.callback.DownloadCallback;

/**
 * 下载确认框取消按钮监听器
 */
final class DownloadConfirmNegativeListener implements OnClickListener {
    final DownloadCallback callback;
    final DownloadManager manager;

    DownloadConfirmNegativeListener(DownloadManager downloadManager, DownloadCallback c) {
        manager = downloadManager;
        callback = c;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SdkWrapper.addEvent(manager.context,
            "download_confirm", "no");
        DownloadDialog d = (DownloadDialog)dialog;
        // Closing silently keeps DownloadDialog from calling its DismissListener, so this button
        // does not also run the DownloadCancelListener path. The cast requires the dialog to be a
        // DownloadDialog.
        d.dismissSilently();
        if (which == 0) {
            if (callback != null) {
                DownloadCallback current = callback;
            }
        }
    }
}
