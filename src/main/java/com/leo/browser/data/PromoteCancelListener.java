/*
 * Closes the shared promotion popup when its close button is tapped, first logging a cancel event
 * if the analytics wrapper is initialized.
 */
package com.leo.browser.data;

import android.view.View;

import com.leo.browser.sdk.SdkWrapper;

final class PromoteCancelListener implements View.OnClickListener {

    final PromoteManager manager;
    
    PromoteCancelListener(PromoteManager promoteManager) {
        manager = promoteManager;
    }

    public final void onClick(View view) {
		if(SdkWrapper.initialized) {
			SdkWrapper.addEvent(PromoteManager.context, "Web_Promotion", "cancel");
		}
		PromoteManager.popupWindow.dismiss();
		
	}
}
