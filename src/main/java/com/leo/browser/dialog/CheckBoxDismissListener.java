/*
 * Default button handler for CheckBoxDialog that just dismisses the dialog passed to onClick.
 */
package com.leo.browser.dialog;

import android.content.DialogInterface;

final class CheckBoxDismissListener  implements DialogInterface.OnClickListener {
	final CheckBoxDialog owner;

	CheckBoxDismissListener(final CheckBoxDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
