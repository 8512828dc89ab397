package com.leo.browser.detector;

import android.view.View;
import android.view.animation.Animation;

/**
 * Holds a view and the animation to run on it; startAnimation starts it. Listens to that
 * animation and clears it from the view when it ends.
 */
final class DelayAnimListener implements Animation.AnimationListener {
	private View view;
	private Animation animation;

	final void setAnimation(View view, Animation animation) {
		this.view = view;
		this.animation = animation;
	}

	final void startAnimation() {
		if (view != null && animation != null) {
			view.startAnimation(animation);
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (view != null) {
			view.clearAnimation();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
