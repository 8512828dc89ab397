/*
 * Lets a tap on the whole not-show row flip the not-prompt checkbox, which then updates the
 * buffered value through NotPromptCheckedListener.
 */
package com.leo.browser.dialog;

import android.view.View;

final class NotPromptToggleListener implements View.OnClickListener {
	final TwoButtonCheckDialog owner;

	NotPromptToggleListener(final TwoButtonCheckDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (owner.notPromptCheckbox.isChecked()) {
			owner.notPromptCheckbox.setChecked(false);
		} else {
			owner.notPromptCheckbox.setChecked(true);
		}
	}
}
