/*
 * Handles the close button of the default-browser popup by dismissing the shared static popup and
 * logging a "cancel" event.
 */
package com.leo.browser.setting;

import android.view.View;

import com.leo.browser.sdk.SdkWrapper;

final class NotifyCancelClickListener implements View.OnClickListener {
    final DefaultBrowserNotifyRunnable popup;

    NotifyCancelClickListener(DefaultBrowserNotifyRunnable popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        DefaultBrowserActivity.popupWindow.dismiss();
        SdkWrapper.addEvent(popup.context, "Set_default", "cancel");
    }
}
