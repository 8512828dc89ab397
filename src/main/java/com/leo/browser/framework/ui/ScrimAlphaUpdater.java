/*
 * Animator update listener that turns the animated fraction into a black background on the
 * multi-window screen, with alpha scaled by 236.
 */
package com.leo.browser.framework.ui;

import android.animation.ValueAnimator;
import android.graphics.Color;

final class ScrimAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {
    final MultiWindowScreenView screen;

    ScrimAlphaUpdater(MultiWindowScreenView view) {
        screen = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // Example: 0.25 gives (int) 59.0 = 59, and 1.0 gives 236.
        int alpha = (int) (236.0F * ((Float) animator.getAnimatedValue()).floatValue());
        screen.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
    }
}
