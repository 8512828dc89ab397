/*
 * Acts on a tap on a DownloadAdapter row according to the task state captured when the row was
 * bound. States 0 and 2 start the task. States 1 and 3 stop it, either directly or after a hint
 * dialog, and state 4 opens the finished file. Each tap except opening a file logs a
 * "download_press" event.
 */
package com.leo.browser.download;

import android.view.View;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.dialog.CheckBoxDialog;
import com.leo.browser.setting.BrowserSettings;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.NetworkUtil;

final class PauseClickListener implements View.OnClickListener {
    final DownloadAdapter adapter;
    final int taskState;
    final int taskId;
    final String path;
    
    PauseClickListener(DownloadAdapter adapter, int taskState, int taskId, String path) {
        this.adapter = adapter;
        this.taskState = taskState;
        this.taskId = taskId;
        this.path = path;
    }
    
    @Override
    public final void onClick(View v) {
        try {
            switch (taskState) {
                // startTask receives the task id for both state 0 and state 2.
                case 0:
                case 2:
                    SdkWrapper.addEvent(adapter.activity, 
                            "download_press", "continue");
                    adapter.activity.downloadManager.startTask(taskId);
                    break;
                    
                case 3:
                case 1:
                    SdkWrapper.addEvent(adapter.activity,
                            "download_press", "pause");
                    // The hint dialog appears only when a network is available and the hint
                    // setting is on. In that case the stop happens in ConfirmDialogListener once
                    // OK is pressed; otherwise it happens at once.
                    if (NetworkUtil.isNetworkAvailable(adapter.activity)
                            && BrowserSettings.getInstance().isDownloadHintEnabled()) {
                        CheckBoxDialog dialog = new CheckBoxDialog(adapter.activity);
                        dialog.setTitleText(adapter.activity.getString(R.string.tips));
                        dialog.setRightText(adapter.activity.getString(android.R.string.ok));
                        dialog.setCheckboxText(adapter.activity.getString(R.string.dont_hint));
                        dialog.setContentText(adapter.activity.getString(R.string.download_hint));
                        dialog.setRightListener(new ConfirmDialogListener(this));
                        dialog.show();
                    } else {
                        adapter.activity.downloadManager.stopTask((long) taskId);
                    }
                    break;
                    
                case 4:
                    BrowserUtils.openFile(adapter.activity, path);
                    break;
                    
                // Unknown states do nothing.
                default:
                    break;
            }
        } catch (Exception e) {
            // Failures, for example while opening the file, are only printed.
            e.printStackTrace();
        }
    }
}
