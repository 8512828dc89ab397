/*
 * Close-button click handler for the multi-window screen. It finds the window the button belongs
 * to and slides it upward over 200 ms with acceleration. When the animation ends, it deletes the
 * window at that index.
 */
package com.leo.browser.framework.ui;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

final class WindowCloseClickListener implements View.OnClickListener {
    final MultiWindowScreenView screen;

    WindowCloseClickListener(MultiWindowScreenView view) {
        screen = view;
    }

    @Override
    public final void onClick(View view) {
        // The button's tag holds its window view; if that view is no longer a child, the index is
        // -1 and getChildAt returns null.
        int index = screen.mWindowFlow.indexOfChild((View) view.getTag());
        View child = screen.mWindowFlow.getChildAt(index);
        // Target is minus (top + height): a child at top 100 with height 300 moves to translationY
        // -400, just clearing the top edge.
        ObjectAnimator animator = ObjectAnimator.ofFloat(child, "translationY",
                new float[]{(float) (-(child.getTop() + child.getHeight()))});
        animator.setDuration(200L);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
        animator.addListener(new DeleteWindowAnimationListener(this, index));
    }
}
