/*
 * Applies the edit bar's visibility around its slide. When show is true (leaving edit mode), the
 * visibility is set at the end, so the bar stays visible while sliding out. Otherwise it is set at
 * the start. The end clears animating, unlocking toggleEditMode.
 */
package com.leo.browser.download;

import android.view.View;
import android.view.animation.Animation;

final class ViewAnimationListener implements Animation.AnimationListener {

	final DownloadImageFragment fragment;
	final boolean show;
	final View view;
	final int visibility;

	ViewAnimationListener(DownloadImageFragment fragment, boolean show,
			View view, int visibility) {
		this.fragment = fragment;
		this.show = show;
		this.view = view;
		this.visibility = visibility;
	}

	public final void onAnimationEnd(Animation arg0) {
		view.clearAnimation();
		if (show) {
			// 根据当前状态，显示或隐藏编辑栏
			view.setVisibility(visibility);
		}
		fragment.animating = false;
	}

	public final void onAnimationRepeat(Animation arg0) {
	}

	public final void onAnimationStart(Animation arg0) {
		if (!show) {
			view.setVisibility(visibility);
		}
	}

}
