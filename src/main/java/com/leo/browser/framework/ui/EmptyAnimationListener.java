/*
 * Animation listener bound to a multi-window screen whose three callbacks all have empty bodies,
 * so attaching it leaves the animation unchanged.
 */
package com.leo.browser.framework.ui;

import android.view.animation.Animation;

final class EmptyAnimationListener implements Animation.AnimationListener {
    final MultiWindowScreenView screen;

    EmptyAnimationListener(MultiWindowScreenView view) {
        screen = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
