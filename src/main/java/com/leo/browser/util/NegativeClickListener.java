/*
 * Cancel button handler for the rating dialog: it clears the dialog's store flag and then
 * dismisses it, so onDismiss does nothing further.
 */
package com.leo.browser.util;

import android.content.DialogInterface;

/**
 * GP对话框取消按钮监听
 */
final class NegativeClickListener implements DialogInterface.OnClickListener {
	final GooglePlayDialog dialog;
	final  UiUtil uiUtil;

     NegativeClickListener(UiUtil uiUtil,
			GooglePlayDialog dialog) {
    	 this.uiUtil=uiUtil;
		this.dialog = dialog;
    }

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		// The flag is cleared first because onDismiss reads it once the dialog closes.
		this.dialog.setGoToStore(false);
		this.dialog.dismiss();
	}
}
