/*
 * Resets the owner's container once a hide animation ends: the container is hidden, emptied, given
 * a transparent background and restored to full alpha, and the owner's animating flag is cleared.
 * The listener reaches all of this state through host.owner.
 */
package com.leo.browser.framework.ui;

import android.animation.Animator;
import android.view.View;
import android.widget.RelativeLayout;

import com.cool.pro.coolbrowser.R;

final class BottomBarHideListener implements Animator.AnimatorListener {
    final FadeOutStartListener host;

    BottomBarHideListener(FadeOutStartListener host) {
        this.host = host;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.host.owner.container.setVisibility(View.GONE);
        this.host.owner.container.removeAllViews();
        this.host.owner.container.setBackgroundColor(0);
        // Alpha goes back to 1 so that a later show of the container is not left transparent.
        this.host.owner.container.setAlpha(1.0f);
        this.host.owner.animating = false;
        // In night mode the container also gets a bottom margin equal to the tool_bar_hight
        // dimension.
        if (this.host.owner.nightMode) {
            RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) this.host.owner.container.getLayoutParams();
            l.setMargins(0, 0, 0, (int) ImageFlyAnimator.appContext.getResources().getDimension(R.dimen.tool_bar_hight));
            this.host.owner.container.setLayoutParams(l);
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
