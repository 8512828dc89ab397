/*
 * Confirm-button handler for the mobile-network download warning: it closes the dialog, turns the
 * warning off for good if the checkbox is ticked, then starts the task whose id the parent
 * listener holds.
 */
package com.leo.browser.download;

import android.content.DialogInterface;

import com.leo.browser.dialog.CheckBoxDialog;
import com.leo.browser.setting.BrowserSettings;

final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
	final DownloadTaskClickListener parent;

	ConfirmDialogClickListener(DownloadTaskClickListener listener) {
		this.parent = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The dialog passed in must be a CheckBoxDialog, or this cast throws.
		if (((CheckBoxDialog) dialog).isCheckboxChecked()) {
			BrowserSettings.getInstance();
			BrowserSettings.setDownloadHintEnabled(false);
		}
		parent.owner.fragment.downloadManager.startTask((long) parent.downloadId);
	}
}
