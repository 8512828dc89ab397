/*
 * Waits 300 ms after a guide animation ends, then finishes the activity held by the
 * GuideAnimationListener through a FinishActivityRunnable posted on its layout.
 */
package com.leo.browser.setting;

import android.view.animation.Animation;

final class AnimationEndListener extends AnimationEndAdapter {

    final GuideAnimationListener listener;

    AnimationEndListener(GuideAnimationListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        listener.layout.postDelayed(new FinishActivityRunnable(this), 300L);
    }
}
