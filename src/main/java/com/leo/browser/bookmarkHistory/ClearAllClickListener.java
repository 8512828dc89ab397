/*
 * Handles the "clear all" button of the history list by showing a confirmation dialog whose
 * confirm button runs ClearConfirmListener.
 */
package com.leo.browser.bookmarkHistory;

import android.view.View;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.dialog.MessageDialog;

final class ClearAllClickListener implements View.OnClickListener {
	
	final HistoryFragment fragment;
	
	ClearAllClickListener(HistoryFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View paramView) { 
		// The dialog is built once per fragment and reused; its confirm listener is attached only
		// at creation, while the message text is reset on every click.
		if (fragment.clearDialog == null){
			fragment.clearDialog = new MessageDialog(fragment.getActivity());
			fragment.clearDialog.setRightListener(new ClearConfirmListener(this));
		}
		fragment.clearDialog.setContentText(
				fragment.getString(R.string.clear_history_hint), 0);
		fragment.clearDialog.show();
	}

}
