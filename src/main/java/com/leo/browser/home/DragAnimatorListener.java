/*
 * Keeps the drag view's mAnimationEnd flag in step with an animator: it is false from the moment
 * the animation starts and true once it ends, so other code can tell whether one is running.
 */
package com.leo.browser.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class DragAnimatorListener extends AnimatorListenerAdapter {

    final PrivacyDragView view;

    DragAnimatorListener(PrivacyDragView dragGrid) {
        view = dragGrid;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.mAnimationEnd = true;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.mAnimationEnd = false;
    }

}
