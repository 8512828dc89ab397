/*
 * Runs when the main menu popup closes and fades the gray layer from opaque to transparent over
 * 400 ms; DismissFadeListener handles the end of the fade.
 */
package com.leo.browser.framework.ui;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.PopupWindow;

final class MainMenuDismissListener implements PopupWindow.OnDismissListener {

	final MainMenuPopup menu;
	final View anchor;

	MainMenuDismissListener(MainMenuPopup menu,
			View view) {
		this.menu = menu;
		this.anchor = view;
	}

	@Override
	public final void onDismiss() {
		// While the collection secondary menu is showing, the gray layer stays visible behind it.
		if (this.menu.secondaryMenu == null
				|| !this.menu.secondaryMenu.isShowing()) {
			ObjectAnimator animator = ObjectAnimator.ofFloat(
					this.anchor, "alpha", new float[] { 1.0F, 0.0F });
			animator.setDuration(400L);
			animator.start();
			animator.addListener(new DismissFadeListener(this));
		}
	}
}
