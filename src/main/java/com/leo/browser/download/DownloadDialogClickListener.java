/*
 * Handles a tap on the normal-download row of the download prompt: it starts the download through
 * downloadWithConfirm with type 0, then closes the prompt.
 */
package com.leo.browser.download;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.leo.common.callback.DownloadCallback;

/**
 * 下载提示框点击效果
 */
final class DownloadDialogClickListener implements OnClickListener {
    final String path;
    final DownloadDialog dialog;
    final String referer;
    final String url;
    final DownloadCallback callback;
    final Context context;
    final DownloadManager manager;

    DownloadDialogClickListener(DownloadManager downloadManager,
        Context context, String url, String path, String referer, DownloadCallback c, DownloadDialog downloadDialog) {
        manager = downloadManager;
        this.context = context;
        this.url = url;
        this.path = path;
        this.referer = referer;
        callback = c;
        dialog = downloadDialog;
    }

    @Override
    public final void onClick(View view) {
        manager.downloadWithConfirm(context, url, path, referer,
            callback, 0);
        // The prompt is closed with a plain dismiss, not dismissSilently, so its DismissListener
        // still fires. Any mobile-network warning shown by downloadWithConfirm appears before this
        // close.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
