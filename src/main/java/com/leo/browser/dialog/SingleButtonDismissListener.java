/*
 * Default handler for SingleButtonDialog's button that dismisses the dialog passed to onClick.
 */
package com.leo.browser.dialog;

import android.content.DialogInterface;

final class SingleButtonDismissListener implements DialogInterface.OnClickListener {
	final SingleButtonDialog owner;

	SingleButtonDismissListener(final SingleButtonDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
