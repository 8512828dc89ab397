/*
 * Makes a tap anywhere on the clear-data row of TwoButtonCheckDialog flip its checkbox, which in
 * turn fires ClearCheckedListener and saves the new value.
 */
package com.leo.browser.dialog;

import android.view.View;

final class ClearCheckboxToggleListener  implements View.OnClickListener {
	final TwoButtonCheckDialog owner;

	ClearCheckboxToggleListener(final TwoButtonCheckDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (owner.clearCheckbox.isChecked()) {
			owner.clearCheckbox.setChecked(false);
		} else {
			owner.clearCheckbox.setChecked(true);
		}
	}
}
