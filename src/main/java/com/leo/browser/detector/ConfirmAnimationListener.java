/*
 * Ends the confirm-path animation: when the animator set finishes, every child of the overlay
 * layer is removed and the layer is set to GONE. Cancel, repeat and start are ignored.
 */
package com.leo.browser.detector;

import android.animation.Animator;
import android.view.View;

final class ConfirmAnimationListener implements Animator.AnimatorListener {
	final ConfirmAnimationCallback parent;

	ConfirmAnimationListener(ConfirmAnimationCallback parent) {
		this.parent = parent;
	}

	@Override
	public final void onAnimationCancel(Animator animation) {
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		this.parent.parent.parent.activity.animationLayer.removeAllViews();
		this.parent.parent.parent.activity.animationLayer
				.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animator animation) {
	}

	@Override
	public final void onAnimationStart(Animator animation) {
	}
}
