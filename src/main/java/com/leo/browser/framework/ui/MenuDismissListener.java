/*
 * When the collection menu popup is dismissed, fades the gray layer from opaque to transparent
 * over 400 ms. FadeOutEndListener then hides the layer.
 */
package com.leo.browser.framework.ui;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.PopupWindow;

final class MenuDismissListener implements PopupWindow.OnDismissListener {
    final CollectionMenuHelper menu;
    /**
     * The gray layer passed in by CollectionMenuHelper.show2.
     */
    final View anchorView;

    MenuDismissListener(CollectionMenuHelper menu, View anchorView) {
        this.menu = menu;
        this.anchorView = anchorView;
    }

    @Override
    public final void onDismiss() {
        ObjectAnimator oa = ObjectAnimator.ofFloat(this.anchorView, "alpha", new float[]{1.0f, 0.0f});
        oa.setDuration(400);
        oa.start();
        oa.addListener(new FadeOutEndListener(this));
    }
}
