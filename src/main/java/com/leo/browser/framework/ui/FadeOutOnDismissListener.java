/*
 * When a PopupMenu window is dismissed, fades the given anchor view from opaque to transparent
 * over 400 ms, then hands cleanup to HideAfterFadeListener.
 */
package com.leo.browser.framework.ui;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.PopupWindow;

final class FadeOutOnDismissListener implements PopupWindow.OnDismissListener {
    final PopupMenu popupMenu;
    final View anchor;

    FadeOutOnDismissListener(PopupMenu popupMenu, View anchor) {
        this.popupMenu = popupMenu;
        this.anchor = anchor;
    }

    @Override
    public final void onDismiss() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(anchor, "alpha",
                new float[]{1.0F, 0.0F});
        animator.setDuration(400L);
        animator.start();
        // Added after start; the end callback still reaches it because the animation finishes on
        // later frames.
        animator.addListener(new HideAfterFadeListener(this));
    }
}
