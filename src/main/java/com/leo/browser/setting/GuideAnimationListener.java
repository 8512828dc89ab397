/*
 * Chains a second animation after an earlier one ends. The layout grows from nothing to full size
 * about its centre while fading in, over one second. When that set ends, an AnimationEndListener
 * built around this listener gets the event.
 */
package com.leo.browser.setting;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

final class GuideAnimationListener extends AnimationEndAdapter {
    final GooglePlayGuideActivity  activity;
    final LinearLayout             layout;

    GuideAnimationListener(final GooglePlayGuideActivity activity, final LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        // The pivot is half the layout's current pixel width and height, using integer division,
        // so a 301-pixel-wide layout pivots at x = 150.
        final ScaleAnimation scaleAnimation =
                new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, this.layout.getWidth() / 2,
                        this.layout.getHeight() / 2);
        final AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        // Passing true makes both child animations share the set's interpolator.
        final AnimationSet animationSet = new AnimationSet(true);
        // A duration set on the set applies to every child added to it.
        animationSet.setDuration(1000L);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setAnimationListener(new AnimationEndListener(this));
        this.layout.startAnimation(animationSet);
    }
}
