/*
 * Listener on the gray layer's fade-out animation; when the fade ends it sets the layer to GONE so
 * it no longer covers the page.
 */
package com.leo.browser.framework.ui;

import android.animation.Animator;
import android.view.View;

final class DismissFadeListener implements Animator.AnimatorListener {

	final MainMenuDismissListener dismissListener;

	DismissFadeListener(MainMenuDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	@Override
	public final void onAnimationCancel(Animator anim) {
	}

	@Override
	public final void onAnimationEnd(Animator anim) {
		// Alpha is already 0 here; GONE also takes the layer out of layout and touch handling.
		this.dismissListener.anchor.setVisibility(View.GONE);
		if (this.dismissListener.menu.menuCallback != null) {
			MenuCallback callback = this.dismissListener.menu.menuCallback;
		}
	}

	@Override
	public final void onAnimationRepeat(Animator anim) {
	}

	@Override
	public final void onAnimationStart(Animator anim) {
	}
}
