/*
 * Animation callback that, when an animation ends, sets the view to GONE and clears the finished
 * animation from it.
 */
package com.leo.browser.setting;

import android.view.View;
import android.view.animation.Animation;

final class HideViewAnimationListener implements Animation.AnimationListener {
    final CleanDataActivity activity;
    final View view;

    HideViewAnimationListener(CleanDataActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        // The view is hidden before the animation is cleared, and the start and repeat callbacks
        // do nothing.
        view.setVisibility(View.GONE);
        view.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }
}
