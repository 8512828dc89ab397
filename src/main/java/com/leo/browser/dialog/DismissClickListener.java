/*
 * Default handler installed on both MessageDialog buttons; whichever button is pressed, it ends by
 * dismissing the dialog it receives.
 */
package com.leo.browser.dialog;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	final MessageDialog owner;

	DismissClickListener(final MessageDialog messageDialog) {
		this.owner = messageDialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (owner.callback != null) {
			DialogCallback callback = owner.callback;
		}
		dialog.dismiss();
	}
}
