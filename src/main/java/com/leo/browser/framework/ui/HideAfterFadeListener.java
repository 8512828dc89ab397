/*
 * After the gray layer's fade-out ends, puts the layer back above the toolbar in its
 * RelativeLayout and hides it. This undoes the bottom alignment that PopupMenu.show adds. The GONE
 * state is what lets PopupMenu.show pass its visibility check again.
 */
package com.leo.browser.framework.ui;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cool.pro.coolbrowser.R;

final class HideAfterFadeListener implements Animator.AnimatorListener {
    final FadeOutOnDismissListener parent;

    HideAfterFadeListener(FadeOutOnDismissListener listener) {
        parent = listener;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Null when the layer is detached; then only the visibility changes.
        ViewGroup viewParent = (ViewGroup) parent.anchor.getParent();

        if (viewParent != null) {
            // The cast assumes the layer sits in a RelativeLayout, as PopupMenu.show also does.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) parent.anchor
                    .getLayoutParams();
            // clear ALIGN_PARENT_BOTTOM and place the layer above the toolbar again
            layoutParams.getRules()[12] = 0;
            // The rule is set on the live params object, and setLayoutParams below makes the
            // change take effect.
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.toolbar);
            parent.anchor.setLayoutParams(layoutParams);
        }
        // Only after this can PopupMenu.show() open a new popup.
        parent.anchor.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
