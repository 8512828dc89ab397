/*
 * Shows the shared default-browser popup at the bottom-left of the given root view when its post
 * runs on the UI queue.
 */
package com.leo.browser.setting;

import android.view.Gravity;
import android.view.View;

import com.cool.pro.coolbrowser.R;

final class NotifyShowRunnable implements Runnable {
    final DefaultBrowserNotifyRunnable popup;
    final View view;

    NotifyShowRunnable(DefaultBrowserNotifyRunnable popup, View view) {
        this.popup = popup;
        this.view = view;
    }

    @Override
    public void run() {
        // With BOTTOM gravity, the y offset is measured up from the bottom edge, so the toolbar
        // height dimension lifts the popup above the toolbar.
        DefaultBrowserActivity.popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, popup.context.getResources().getDimensionPixelSize(R.dimen.tool_bar_hight));
    }
}
