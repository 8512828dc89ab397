/*
 * Handles the confirm button of the default-browser popup: it logs a "sure" event, opens
 * DefaultBrowserActivity with the popup's context and then dismisses the shared popup.
 */
package com.leo.browser.setting;

import android.content.Intent;
import android.view.View;

import com.leo.browser.sdk.SdkWrapper;

final class NotifySureClickListener implements View.OnClickListener {
    final DefaultBrowserNotifyRunnable popup;

    NotifySureClickListener(DefaultBrowserNotifyRunnable popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        SdkWrapper.addEvent(popup.context, "Set_default", "sure");
        Intent intent = new Intent(popup.context, DefaultBrowserActivity.class);
        popup.context.startActivity(intent);
        DefaultBrowserActivity.popupWindow.dismiss();
    }
}
