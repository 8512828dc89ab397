/*
 * Hides the gray layer held by a MenuDismissListener once its fade-out ends, which completes the
 * collection menu's dismiss.
 */
package com.leo.browser.framework.ui;

import android.animation.Animator;
import android.view.View;

final class FadeOutEndListener implements Animator.AnimatorListener {
    final MenuDismissListener owner;

    FadeOutEndListener(MenuDismissListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    /**
     * A cancelled Animator also reaches onAnimationEnd, so the layer is hidden in that case too.
     */
    @Override
    public final void onAnimationEnd(Animator animation) {
        this.owner.anchorView.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }
}
