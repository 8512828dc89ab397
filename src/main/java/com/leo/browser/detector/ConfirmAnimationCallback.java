/*
 * Plays a fly-away animation when a download started after folder selection begins. It first
 * records an analytics event, then places a copy of the download button image on the activity's
 * overlay layer at the anchor view's screen position. The copy shrinks to half size while sliding
 * toward the bottom-right corner, then fades out. ConfirmAnimationListener clears and hides the
 * overlay when the sequence ends. The activity and views are reached through the
 * DownloadConfirmListener and DownloadClickListener chain.
 */
package com.leo.browser.detector;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.util.BrowserUtils;
import com.leo.common.callback.DownloadCallback;

final class ConfirmAnimationCallback implements DownloadCallback {
	final DownloadConfirmListener parent;

	ConfirmAnimationCallback(DownloadConfirmListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onDownloadStarted() {
		SdkWrapper.addEvent(this.parent.parent.activity, "sniff",
				"download_begin");
		// Without an overlay layer, only the analytics event is recorded and no animation runs.
		if (this.parent.parent.activity.animationLayer == null) {
			return;
		}
		this.parent.parent.activity.animationLayer.setVisibility(View.VISIBLE);
		int[] start = new int[2];
		this.parent.anchorView.getLocationOnScreen(start);

		int startX = start[0];
		// Screen coordinates include the status bar, so its height is subtracted to place the copy
		// by margins inside the overlay.
		int startY = start[1]
				- BrowserUtils.getStatusBarHeight(this.parent.parent.activity);

		// Example: an anchor at x 100 and 40 wide on a 720-wide screen gives 720 - 100 - 60 = 560.
		// endY uses the raw screen Y the same way: at y 500 and 40 high on a 1280-tall screen, it
		// is 1280 - 500 - 60 = 720.
		int endX = BrowserUtils.getScreenWidth(this.parent.parent.activity)
				- startX
				- this.parent.anchorView.getWidth() * 3 / 2;
		int endY = BrowserUtils.getScreenHeight(this.parent.parent.activity)
				- start[1]
				- this.parent.anchorView.getHeight() * 3 / 2;

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(startX, startY, 0, 0);

		final ImageView ivButton = new ImageView(this.parent.parent.activity);
		ivButton.setImageResource(R.drawable.detector_download_button_normal);
		ivButton.setLayoutParams(params);
		this.parent.parent.activity.animationLayer.addView(ivButton);

		ObjectAnimator scaleX = ObjectAnimator.ofFloat(ivButton, "scaleX",
				new float[] { 1.0f, .5f });
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(ivButton, "scaleY",
				new float[] { 1.0f, .5f });
		ObjectAnimator translationX = ObjectAnimator.ofFloat(ivButton,
				"translationX", new float[] { endX });
		ObjectAnimator translationY = ObjectAnimator.ofFloat(ivButton,
				"translationY", new float[] { endY });
		AnimatorSet transform = new AnimatorSet();
		transform.playTogether(scaleX, scaleY, translationX, translationY);
		transform.setDuration(500);

		transform.setInterpolator(new DecelerateInterpolator());
		final ObjectAnimator alpha = ObjectAnimator.ofFloat(ivButton, "alpha",
				new float[] { 1.0f, 0.0f });
		alpha.setDuration(200);
		alpha.setInterpolator(new AccelerateDecelerateInterpolator());

		AnimatorSet set = new AnimatorSet();
		// The 200 ms fade starts only after the 500 ms scale-and-slide, so the whole run takes
		// about 700 ms.
		set.play(alpha).after(transform);
		set.start();

		set.addListener(new ConfirmAnimationListener(this));
	}
}
