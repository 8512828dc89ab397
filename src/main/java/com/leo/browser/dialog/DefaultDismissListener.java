/*
 * Default tag listener for both TwoButtonCheckDialog buttons; it dismisses the dialog passed in.
 */
package com.leo.browser.dialog;

import android.content.DialogInterface;

final class DefaultDismissListener implements DialogInterface.OnClickListener {
	final TwoButtonCheckDialog owner;

	DefaultDismissListener(final TwoButtonCheckDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
