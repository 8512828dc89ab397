/*
 * Completes the multi-window screen's dismiss animation. On end it releases the screen, resets the
 * window flow to scale 1 at the stored Y, and restores full alpha on the container and thumbnail.
 * It then runs the close callback and clears the running flag. A cancel only clears that flag.
 */
package com.leo.browser.framework.ui;

import android.animation.Animator;
import android.widget.ImageView;
import android.widget.LinearLayout;

final class DismissAnimationListener implements Animator.AnimatorListener {
    final MultiWindowScreenView screen;
    /**
     * Y position the window flow is put back to once the scale is reset.
     */
    final float targetY;
    final LinearLayout container;
    final ImageView thumbnail;

    DismissAnimationListener(MultiWindowScreenView view, float y,
            LinearLayout layout, ImageView imageView) {
        screen = view;
        targetY = y;
        container = layout;
        thumbnail = imageView;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        screen.mDismissRunning = false;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        screen.release();
        screen.mWindowFlow.setScaleX(1.0F);
        screen.mWindowFlow.setScaleY(1.0F);
        screen.mWindowFlow.setY(targetY);
        container.setAlpha(1.0F);
        thumbnail.setAlpha(1.0F);
        screen.closeCallback();
        // Cleared last, so the flag stays set while the close callback runs.
        screen.mDismissRunning = false;
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
