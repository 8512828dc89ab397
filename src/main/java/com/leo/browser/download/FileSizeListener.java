package com.leo.browser.download;

import com.leo.browser.detector.LengthListener;
import com.leo.browser.util.BrowserUtils;

/**
 * 文件大小listener
 */
final class FileSizeListener implements LengthListener {
    final DownloadDialog dialog;
    final DownloadManager manager;

    FileSizeListener(DownloadManager downloadManager, DownloadDialog downloadDialog) {
        manager = downloadManager;
        dialog = downloadDialog;
    }

    @Override
    public final void onLengthLoaded(long length) {
        if (dialog.isShowing()) {
            dialog.setContentText(
                "Size : " + BrowserUtils.formatSize(length, 1),
                1);
        }
    }
}
