/*
 * Animator update listener that turns the animated fraction into a black background on the
 * multi-window screen, with alpha scaled by 236.
 */
package com.leo.browser.framework.ui;

import android.animation.ValueAnimator;
import android.graphics.Color;

final class BackgroundFadeUpdater implements ValueAnimator.AnimatorUpdateListener {
    final MultiWindowScreenView screen;

    BackgroundFadeUpdater(MultiWindowScreenView view) {
        screen = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // Example: 0.5 gives (int) 118.0 = 118, and 1.0 gives 236.
        int alpha = (int) (236.0F * ((Float) animator.getAnimatedValue()).floatValue());
        screen.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
    }
}
