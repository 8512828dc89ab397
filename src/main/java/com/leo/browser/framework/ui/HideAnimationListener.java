/*
 * Only onAnimationEnd does anything; the start and repeat hooks are empty.
 */
package com.leo.browser.framework.ui;

import android.view.animation.Animation;

/**
 * Ends the slide-out; HideRunnable then takes the bar away.
 */
final class HideAnimationListener implements Animation.AnimationListener {
    final AddressBarView addressBar;

    HideAnimationListener(AddressBarView addressBar) {
        this.addressBar = addressBar;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // clearAnimation detaches the finished animation from the bar; setting the view to gone is
        // left to the posted HideRunnable.
        addressBar.clearAnimation();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
