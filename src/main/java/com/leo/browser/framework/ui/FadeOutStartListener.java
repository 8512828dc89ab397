/*
 * Last stage of the image fly sequence. When the pulse animation ends, the whole container fades
 * from opaque to transparent over 250 ms, and a BottomBarHideListener is attached to that fade.
 */
package com.leo.browser.framework.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;

final class FadeOutStartListener implements Animator.AnimatorListener {
    final ImageFlyAnimator owner;

    FadeOutStartListener(ImageFlyAnimator owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(this.owner.container, "alpha", new float[]{1.0F, 0.0F});
        fadeOut.setDuration(250L);
        fadeOut.start();
        fadeOut.addListener(new BottomBarHideListener(this));
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
