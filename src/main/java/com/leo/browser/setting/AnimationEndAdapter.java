package com.leo.browser.setting;

import android.view.animation.Animation;

/**
 * An animation listener with empty methods, for listeners that only want some of them.
 */
abstract class AnimationEndAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
