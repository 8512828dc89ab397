/*
 * Listens to the main fly animation set. At its start it reports the url to the caller's
 * AnimationStartCallback, if one was given. At its end it empties the container, fills it with the
 * colour chosen during the flip, and starts the pulse stage.
 */
package com.leo.browser.framework.ui;

import android.animation.Animator;

final class FlyAnimationEndListener implements Animator.AnimatorListener {
    final ImageFlyAnimator owner;

    FlyAnimationEndListener(ImageFlyAnimator owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.owner.container.removeAllViews();
        this.owner.container.setBackgroundColor(this.owner.backgroundColor);
        this.owner.showPulseAnimation();
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        if(this.owner.listener != null) {
            AnimationStartCallback callback = this.owner.listener;
            String url = this.owner.url;
            callback.onAnimationStart(url);
        }

    }
}
