/*
 * Acts only when the bar's show animation ends; the start and repeat hooks do nothing.
 */
package com.leo.browser.framework.ui;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.leo.browser.app.BrowserViewManager;
import com.leo.browser.explorer.LeoWebview;

/**
 * When the bar has slid in, the tab container and the progress bar are put below it again.
 */
final class ShowAnimationListener implements Animation.AnimationListener {
    final AddressBarView addressBar;
    final LeoWebview webView;

    ShowAnimationListener(AddressBarView addressBar, LeoWebview webView) {
        this.addressBar = addressBar;
        this.webView = webView;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        ViewGroup container = BrowserViewManager.getInstance().getViewController().getContainer();
        // The container may not exist yet; in that case only the progress bar is moved.
        if (container != null) {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) container.getLayoutParams();
            // ALIGN_PARENT_TOP is cleared by writing 0 into the rules array, and then BELOW the
            // bar's id is added, so the container starts under the bar instead of at the top. This
            // needs the bar to have an id.
            rlp.getRules()[RelativeLayout.ALIGN_PARENT_TOP] = 0;
            rlp.addRule(RelativeLayout.BELOW, addressBar.getId());
            container.setLayoutParams(rlp);
        }
        addressBar.moveDownProgressBar();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
