/*
 * Buffers the not-prompt checkbox state in the dialog's field; ClearHistoryClickListener saves it
 * when the right button is pressed.
 */
package com.leo.browser.dialog;

import android.widget.CompoundButton;

final class NotPromptCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final TwoButtonCheckDialog owner;

	NotPromptCheckedListener(final TwoButtonCheckDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.notPromptChecked = isChecked;
	}
}
