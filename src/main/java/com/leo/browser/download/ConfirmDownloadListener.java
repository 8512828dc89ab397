/*
 * Handles the OK button of the mobile-network warning that DownloadManager.downloadWithConfirm
 * shows. It closes the dialog, saves the "don't hint" choice and logs the file name as an event,
 * then starts the download through startDownloadAndNotify with the values captured at
 * construction.
 */
package com.leo.browser.download;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.leo.browser.dialog.CheckBoxDialog;
import com.leo.browser.setting.BrowserSettings;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.util.BrowserUtils;
import com.leo.common.callback.DownloadCallback;

/**
 * 下载确认监听器
 */

final class ConfirmDownloadListener implements OnClickListener {

    final DownloadCallback callback;
    final String path;
    final Context context;
    final DownloadManager manager;
    final int downType;

    ConfirmDownloadListener(DownloadManager downloadManager, String path, Context context, String url,
       String referer, DownloadCallback c, int downType) {
        manager = downloadManager;
        this.path = path;
        this.context = context;
        this.url = url;
        this.referer = referer;
        callback = c;
        this.downType = downType;
    }

    final String referer;
    final String url;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The cast holds because this listener is only attached to a CheckBoxDialog. Once the box
        // is ticked, later downloads on mobile network skip the warning and start at once.
        if (((CheckBoxDialog) dialog).isCheckboxChecked()) {
            BrowserSettings.getInstance().setDownloadHintEnabled(false);
        }
        SdkWrapper.addEvent(manager.context,
            "download_file_name",
            BrowserUtils.getFileName(path));
        manager.startDownloadAndNotify(url, path,
            referer, callback, downType);
    }
}
