/*
 * Keeps DragGridView.mAnimationEnd in step with the reorder AnimatorSet, so onDrag ignores finger
 * moves while cells are still sliding.
 */
package com.leo.browser.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class DragGridAnimatorListener extends AnimatorListenerAdapter {

    final DragGridView gridView;

    DragGridAnimatorListener(DragGridView dragGridView) {
        this.gridView = dragGridView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // mAnimationEnd is false only while the drag animation runs.
        gridView.mAnimationEnd = true;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // Cleared at start, so no further move can change the array mid-animation.
        gridView.mAnimationEnd = false;
    }
}
