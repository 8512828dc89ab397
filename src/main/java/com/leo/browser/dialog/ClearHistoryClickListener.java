/*
 * Handles TwoButtonCheckDialog's right button. It runs the listener stored in the button's tag
 * with which 0, then persists the buffered not-prompt choice, so that choice is saved on this
 * button rather than on each toggle.
 */
package com.leo.browser.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.leo.browser.setting.BrowserSettings;

final class ClearHistoryClickListener implements View.OnClickListener {
	final TwoButtonCheckDialog owner;

	ClearHistoryClickListener(final TwoButtonCheckDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public final void onClick(View v) {
		((DialogInterface.OnClickListener) owner.rightButton.getTag()).onClick(owner, 0);
		BrowserSettings.getInstance().setNotPrompt(owner.notPromptChecked);
	}
}
