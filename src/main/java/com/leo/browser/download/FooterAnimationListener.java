/*
 * Finishes the 46 dp footer slide started by toggleEditMode, where wasEditing is the mode before
 * toggling. Leaving edit mode refreshes the count and empty views, hides the edit bar and shows
 * the title layout; entering hides the title layout and shows the edit bar.
 */
package com.leo.browser.download;

import android.view.View;
import android.view.animation.Animation;

final class FooterAnimationListener implements Animation.AnimationListener {

	final DownloadImageFragment fragment;
	final boolean wasEditing;

	FooterAnimationListener(DownloadImageFragment fragment, boolean wasEditing) {
		this.fragment = fragment;
		this.wasEditing = wasEditing;
	}

	public final void onAnimationEnd(Animation arg0) {
		// Drops the kept fill-after transform, so the final state comes from the visibility calls
		// below.
		fragment.animationLayout.clearAnimation();
		int buttonVisibility = View.GONE;
		if (wasEditing) {
			buttonVisibility = View.VISIBLE;
			// 初始化数量
			fragment.updateCountText();
			fragment.updateEmptyView();
		}
		// 根据当前状态，显示或隐藏编辑栏
		fragment.editStatusLayout.setVisibility(wasEditing ? View.GONE
				: View.VISIBLE);
		if (fragment.listener != null) {
			// 显示或隐藏标题栏
			fragment.listener.setTitleLayoutVisibility(buttonVisibility);
		}
		fragment.adapter.notifyDataSetChanged();
	}

	public final void onAnimationRepeat(Animation arg0) {
	}

	public final void onAnimationStart(Animation arg0) {
	}

}
