/*
 * Handles taps on the home address box. Unless clickLocked is set or HomeFlags reports a drag or
 * grid edit in progress, it logs an "inputbox" event and asks the home view's callback to open
 * address entry.
 */
package com.leo.browser.home;

import android.view.View;

import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.util.HomeFlags;

final class AddressBoxClickListener implements View.OnClickListener {
    boolean clickLocked;
    final LeoHomeView homeView;

    AddressBoxClickListener(LeoHomeView leoHomeView) {
        this.clickLocked = false;
        this.homeView = leoHomeView;
    }

    @Override
    public final void onClick(View view) {
        if (!this.clickLocked) {
            if (!(HomeFlags.isDragging||HomeFlags.gridEditMode)) {
                SdkWrapper.addEvent(this.homeView.getContext(), "inputbox", "up_input");
                this.homeView.mEnterAddressCallback.enterAddressBox();
            }
        }
    }
}
