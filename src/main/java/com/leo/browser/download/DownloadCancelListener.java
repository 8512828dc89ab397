/*
 * Dismiss hook for the download prompt built by DownloadManager.showDownloadDialog. DownloadDialog
 * calls onDismissed on every close except one made through dismissSilently, as the left button
 * does.
 */
package com.leo.browser.download;

import com.leo.common.callback.DismissListener;
import com.leo.common.callback.DownloadCallback;

/**
 * 下载取消监听器
 */
final class DownloadCancelListener implements DismissListener {
    final DownloadCallback callback;
    final DownloadManager manager;

    DownloadCancelListener(DownloadManager downloadManager, DownloadCallback c) {
        manager = downloadManager;
        callback = c;
    }

    @Override
    public final void onDismissed() {
        if (callback != null) {
            DownloadCallback current = callback;
        }
    }
}
