package com.leo.browser.framework.ui;

import android.animation.Animator;
import android.view.View;
import android.widget.RelativeLayout;

import com.cool.pro.coolbrowser.R;

/**
 * Resets the shared fly-animation container after its hide animation ends, so the next animation
 * starts from a hidden, empty, transparent-backed, fully opaque container.
 */
final class BottomBarHideListener implements Animator.AnimatorListener {
    final ToolbarHost host;

    BottomBarHideListener(ToolbarHost host) {
        this.host = host;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.host.flyAnimator.container.setVisibility(View.GONE);
        this.host.flyAnimator.container.removeAllViews();
        this.host.flyAnimator.container.setBackgroundColor(0);
        this.host.flyAnimator.container.setAlpha(1.0f);
        // Cleared only once the container has been restored above.
        this.host.flyAnimator.animating = false;
        // In night mode the bottom margin is set to the toolbar height, keeping the container
        // above the toolbar.
        if (this.host.flyAnimator.nightMode) {
            RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) this.host.flyAnimator.container.getLayoutParams();
            l.setMargins(0, 0, 0, (int) ImageFlyAnimator.appContext.getResources().getDimension(R.dimen.tool_bar_hight));
            this.host.flyAnimator.container.setLayoutParams(l);
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
