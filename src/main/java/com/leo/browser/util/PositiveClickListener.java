/*
 * Confirm button handler for the rating dialog: it sets the dialog's store flag and then dismisses
 * it, so onDismiss opens the store listing.
 */
package com.leo.browser.util;

import android.content.DialogInterface;

/**
 * GP对话框确认按钮监听
 */
final class PositiveClickListener implements DialogInterface.OnClickListener {
	final GooglePlayDialog dialog;
	final  UiUtil uiUtil;

    PositiveClickListener(final UiUtil uiUtil,
			GooglePlayDialog dialog) {
    	this.uiUtil=uiUtil;
		this.dialog = dialog;
    }

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		// The flag must be set before dismiss, because onDismiss reads it once the dialog closes.
		this.dialog.setGoToStore(true);
		this.dialog.dismiss();
	}
}
