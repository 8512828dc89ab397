/*
 * Closes the main menu on the first menu-key press down while the popup's content view has focus.
 */
package com.leo.browser.framework.ui;

import android.view.KeyEvent;
import android.view.View;

final class MenuKeyListener implements View.OnKeyListener {

	final MainMenuPopup menu;

	MenuKeyListener(MainMenuPopup menu) {
		this.menu = menu;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		// Repeats and key-up events are ignored and passed on.
		if ((keyCode == KeyEvent.KEYCODE_MENU) && (event.getRepeatCount() == 0)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			menu.dismissMenu();
			return true;
		}
		return false;
	}
}
