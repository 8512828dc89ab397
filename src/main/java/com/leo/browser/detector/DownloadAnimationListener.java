/*
 * Ends the direct-path animation by removing every child of the overlay layer and setting it to
 * GONE once the set finishes. Cancel, repeat and start are ignored.
 */
package com.leo.browser.detector;

import android.animation.Animator;
import android.view.View;

final class DownloadAnimationListener implements Animator.AnimatorListener {
	final DownloadAnimationCallback parent;

	DownloadAnimationListener(DownloadAnimationCallback parent) {
		this.parent = parent;
	}

	@Override
	public final void onAnimationCancel(Animator animation) {
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		this.parent.parent.activity.animationLayer.removeAllViews();
		this.parent.parent.activity.animationLayer.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animator animation) {
	}

	@Override
	public final void onAnimationStart(Animator animation) {
	}
}
