/*
 * When the home popup closes, fades its gray layer from opaque to transparent over 400 ms.
 * HomePopupAnimEndListener then finishes the cleanup.
 */
package com.leo.browser.framework.ui;

import android.animation.ObjectAnimator;
import android.widget.PopupWindow;

final class HomePopupDismissListener implements PopupWindow.OnDismissListener {
    final HomeClickPopupMenu menu;

    HomePopupDismissListener(HomeClickPopupMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onDismiss() {
        ObjectAnimator oa = ObjectAnimator.ofFloat(this.menu.contentView, "alpha", new float[]{1.0f, 0.0f});
        oa.setDuration(400);
        oa.start();
        // The listener is added just after start(), before the fade can end, so it still receives
        // the end.
        oa.addListener(new HomePopupAnimEndListener(this));
    }
}
