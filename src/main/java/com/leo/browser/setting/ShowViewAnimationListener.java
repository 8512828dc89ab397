/*
 * Animation callback that makes the view visible when the animation starts, so it appears during
 * the animation, and clears the animation when it ends.
 */
package com.leo.browser.setting;

import android.view.View;
import android.view.animation.Animation;

final class ShowViewAnimationListener implements Animation.AnimationListener {
    final CleanDataActivity activity;
    final View view;

    ShowViewAnimationListener(CleanDataActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        view.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationStart(Animation arg0) {
        view.setVisibility(View.VISIBLE);
    }
}
