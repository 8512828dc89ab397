/*
 * Animator listener that removes the window at a fixed index from the multi-window screen when the
 * close animation ends; the other callbacks have empty bodies.
 */
package com.leo.browser.framework.ui;

import android.animation.Animator;

final class DeleteWindowAnimationListener implements Animator.AnimatorListener {
    final WindowCloseClickListener parent;
    /**
     * Child index captured at click time, before the animation ran.
     */
    final int index;

    DeleteWindowAnimationListener(WindowCloseClickListener listener, int position) {
        parent = listener;
        index = position;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // The screen is reached through the click listener that created this object.
        parent.screen.deleteWindow(index);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
