/*
 * Handles a tap on the promotion image: logs a click event when analytics is ready, closes the
 * popup, then installs or downloads the promoted app.
 */
package com.leo.browser.data;

import android.view.View;

import com.leo.browser.sdk.SdkWrapper;

final class PromoteConfirmListener implements View.OnClickListener {

    final PromoteManager manager;
    
    PromoteConfirmListener(PromoteManager promoteManager) {
        manager = promoteManager;
    }

    public final void onClick(View view) {
		if(SdkWrapper.initialized) {
			SdkWrapper.addEvent(PromoteManager.context, "Web_Promotion", "click");
		}
		PromoteManager.popupWindow.dismiss();
		manager.installOrDownloadApk();
	}
}
