/*
 * A Runnable posted by AnimationEndListener; when it runs, it reaches through that listener's
 * GuideAnimationListener and finishes the activity it holds.
 */
package com.leo.browser.setting;

final class FinishActivityRunnable implements Runnable {

    final AnimationEndListener animationListener;

    FinishActivityRunnable(AnimationEndListener animationListener) {
        super();
        this.animationListener = animationListener;
    }

    @Override
    public final void run() {
        animationListener.listener.activity.finish();
    }
}
