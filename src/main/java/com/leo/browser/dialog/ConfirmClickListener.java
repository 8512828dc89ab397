/*
 * Handles TwoButtonCheckDialog's left button. It runs the tag listener, which dismisses by
 * default, then unchecks both boxes; unchecking the clear box also writes false to clear-on-exit
 * through ClearCheckedListener.
 */
package com.leo.browser.dialog;

import android.content.DialogInterface;
import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
	final TwoButtonCheckDialog owner;

	ConfirmClickListener(final TwoButtonCheckDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public final void onClick(View v) {
		((DialogInterface.OnClickListener) owner.leftButton.getTag()).onClick(owner, 0);
		owner.clearCheckbox.setChecked(false);
		owner.notPromptCheckbox.setChecked(false);
	}
}
