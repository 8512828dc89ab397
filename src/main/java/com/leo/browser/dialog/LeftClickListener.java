/*
 * Routes MessageDialog's left-button click to the DialogInterface listener stored in the button
 * tag, passing the dialog and which 0.
 */
package com.leo.browser.dialog;

import android.content.DialogInterface;
import android.view.View;

final class LeftClickListener implements View.OnClickListener {
	final MessageDialog owner;

	LeftClickListener(final MessageDialog messageDialog) {
		this.owner = messageDialog;
	}

	@Override
	public final void onClick(View v) {
		((DialogInterface.OnClickListener) owner.leftButton.getTag()).onClick(owner, 0);
	}
}
