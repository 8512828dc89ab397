/*
 * Routes a left-button click in CheckBoxDialog to the listener held in that button's tag, passing
 * the dialog and which 0.
 */
package com.leo.browser.dialog;

import android.content.DialogInterface;
import android.view.View;

final class CheckBoxLeftClickListener implements View.OnClickListener {
	final CheckBoxDialog owner;

	CheckBoxLeftClickListener(final CheckBoxDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public final void onClick(View v) {
		((DialogInterface.OnClickListener) owner.leftButton.getTag()).onClick(owner, 0);
	}
}
