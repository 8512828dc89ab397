/*
 * Handles the OK button of the pause hint dialog built by PauseClickListener. It closes the
 * dialog, turns the hint off for good when the checkbox is ticked, and then stops the task.
 */
package com.leo.browser.download;

import android.content.DialogInterface;

import com.leo.browser.dialog.CheckBoxDialog;
import com.leo.browser.setting.BrowserSettings;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final PauseClickListener listener;
    
    ConfirmDialogListener(PauseClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The dialog must be the CheckBoxDialog this listener was set on, or the cast throws.
        CheckBoxDialog checkboxDialog = (CheckBoxDialog) dialog;
        if (checkboxDialog.isCheckboxChecked()) {
            BrowserSettings.getInstance().setDownloadHintEnabled(false);
        }
        listener.adapter.activity.downloadManager.stopTask((long) listener.taskId);
    }
}
