/*
 * Once the home popup's gray layer has faded out, restores its layout and hides it.
 */
package com.leo.browser.framework.ui;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cool.pro.coolbrowser.R;

final class HomePopupAnimEndListener implements Animator.AnimatorListener {
    final HomePopupDismissListener dismissListener;

    HomePopupAnimEndListener(HomePopupDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // When the layer has a parent, the ALIGN_PARENT_BOTTOM rule (index 12) set by show is
        // cleared by zeroing its entry, and the layer is placed ABOVE (rule 2) the toolbar.
        if (((ViewGroup) this.dismissListener.menu.contentView.getParent()) != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.dismissListener.menu.contentView.getLayoutParams();
            params.getRules()[12] = 0;
            params.addRule(2, R.id.toolbar);
            this.dismissListener.menu.contentView.setLayoutParams(params);
        }
        // GONE lets the next show pass its visibility check.
        this.dismissListener.menu.contentView.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }
}
