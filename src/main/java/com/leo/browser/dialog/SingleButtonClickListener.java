/*
 * Calls the DialogInterface listener stored in the clicked view's tag, passing SingleButtonDialog
 * and which 0.
 */
package com.leo.browser.dialog;

import android.content.DialogInterface;
import android.view.View;

final class SingleButtonClickListener implements View.OnClickListener {
	final SingleButtonDialog owner;

	SingleButtonClickListener(final SingleButtonDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public final void onClick(View v) {
		((DialogInterface.OnClickListener) v.getTag()).onClick(owner, 0);
	}
}
