/*
 * Routes a right-button click in CheckBoxDialog to the listener set by setRightListener, read from
 * the button tag, with which 0.
 */
package com.leo.browser.dialog;

import android.content.DialogInterface;
import android.view.View;

final class CheckBoxRightClickListener  implements View.OnClickListener {
	final CheckBoxDialog owner;

	CheckBoxRightClickListener(final CheckBoxDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public final void onClick(View v) {
		((DialogInterface.OnClickListener) owner.rightButton.getTag()).onClick(owner, 0);
	}
}
