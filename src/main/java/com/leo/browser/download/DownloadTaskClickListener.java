/*
 * Handles a click on a download row's action button, with the action code, task id and file path
 * fixed when the adapter builds the listener. Codes 0 and 2 stop the task. Codes 1 and 3 start it,
 * possibly after a mobile-network confirmation dialog. Code 4 opens the file, and other codes do
 * nothing. Pause and continue presses are reported as analytics events before the task call.
 */
package com.leo.browser.download;

import android.view.View;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.dialog.CheckBoxDialog;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.setting.BrowserSettings;
import com.leo.browser.util.BrowserUtils;

/**
 * 下载按钮点击事件
 */
final class DownloadTaskClickListener implements View.OnClickListener {

    final DownloadTaskAdapter owner;
    /**
     * Action code chosen by the adapter; only 0 to 4 are handled in onClick.
     */
    final int action;
    /**
     * Also read by ConfirmDialogClickListener, which starts this task after the user confirms.
     */
    final int downloadId;
    final String path;

    DownloadTaskClickListener(DownloadTaskAdapter owner, int action,
            int downloadId, String path) {
        this.owner = owner;
        this.action = action;
        this.downloadId = downloadId;
        this.path = path;
    }

    @Override
    public final void onClick(View v) {
        try {
            switch (action) {
                // 暂停
                case 0:
                case 2:
                    SdkWrapper.addEvent(owner.fragment.activity,
                            "download_press",
                            "pause");
                    owner.fragment.downloadManager.stopTask(downloadId);
                    break;
                // 继续
                case 3:
                case 1:
                    SdkWrapper.addEvent(owner.fragment.activity,
                            "download_press",
                            "continue");
                    // On mobile data with the hint enabled, the start is handed to the dialog's
                    // confirm button instead of running here.
                    if (BrowserUtils.isMobileNetwork(owner.fragment.activity)) {
                        BrowserSettings.getInstance();
                        if (BrowserSettings.isDownloadHintEnabled()) {
                            CheckBoxDialog dialog = new CheckBoxDialog(
                                    owner.fragment.activity);
                            dialog.setTitleText(owner.fragment.activity
                                    .getString(R.string.tips));
                            dialog.setRightText(owner.fragment.activity
                                    .getString(android.R.string.ok));
                            dialog.setCheckboxText(owner.fragment.activity
                                    .getString(R.string.dont_hint));
                            dialog.setContentText(owner.fragment.activity
                                    .getString(R.string.download_hint));
                            dialog.setRightListener(new ConfirmDialogClickListener(this));
                            dialog.show();
                            // Returning skips the direct start below, so the task starts only if
                            // the user confirms.
                            return;
                        }
                    }
                    owner.fragment.downloadManager.startTask((long) downloadId);
                    break;
                case 4:
                    BrowserUtils.openFile(owner.fragment.activity, path);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
