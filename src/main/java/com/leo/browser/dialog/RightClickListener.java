/*
 * Routes MessageDialog's right-button click to the tag listener with which 1, letting a shared
 * listener tell it apart from the left button.
 */
package com.leo.browser.dialog;

import android.content.DialogInterface;
import android.view.View;

final class RightClickListener implements View.OnClickListener {
	final MessageDialog owner;

	RightClickListener(final MessageDialog messageDialog) {
		this.owner = messageDialog;
	}

	@Override
	public final void onClick(View v) {
		((DialogInterface.OnClickListener) owner.rightButton.getTag()).onClick(owner,
				1);
	}
}
