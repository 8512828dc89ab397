/*
 * Pulses the detector's download button in response to handler messages. Code 1000 plays a scale
 * animation and, when arg1 is 1, re-posts itself after five seconds. Code 1001 drops queued pulses
 * and stops the running animation.
 */
package com.leo.browser.detector;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

final class AnimationMessageCallback implements Handler.Callback {
	final VideoDetector controller;

	AnimationMessageCallback(VideoDetector detector) {
		this.controller = detector;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		AnimationSet as;
		ScaleAnimation sa;
		switch(msg.what) {
		case 1000:
			// Clearing queued 1000 messages first keeps at most one repeat pending.
			controller.handler.removeMessages(1000);
			if(controller.downloadButton != null) {
				View dl = controller.downloadButton;
				as = new AnimationSet(true);
				// Scales from half to full size about the view's centre. Three reverse repeats of
				// 500 ms make four legs, about two seconds.
				sa = new ScaleAnimation(0.5F, 1.0F, 0.5F, 1.0F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F);
				sa.setDuration(500L);
				sa.setRepeatMode(Animation.REVERSE);
				sa.setRepeatCount(3);
				as.addAnimation(sa);
				dl.startAnimation(as);
			}

			if(msg.arg1 == 1) {
				Message msg_staring = controller.handler.obtainMessage(1000, 1, 0);
				controller.handler.sendMessageDelayed(msg_staring, 5000L);
			}
			break;
		case 1001:
			controller.handler.removeMessages(1000);
			if(controller.downloadButton != null) {
				Animation animation = controller.downloadButton.getAnimation();
				if(animation != null) animation.cancel();

				controller.downloadButton.clearAnimation();
			}
		}
		return true;
	}
}
