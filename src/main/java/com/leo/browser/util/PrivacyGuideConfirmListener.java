/*
 * Closes the shared guide popup on a click and, only when it was showing, sets the privacy guide
 * flag to true; the popup reference stays in GuidePopup's field.
 */
package com.leo.browser.util;

import android.view.View;

import com.leo.browser.setting.BrowserSettings;

/**
 * 隐私浏览引导监听类
 *
 */
final class PrivacyGuideConfirmListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
	if (GuidePopup.popupWindow != null && GuidePopup.popupWindow.isShowing()) {
	    GuidePopup.popupWindow.dismiss();
	    BrowserSettings.getInstance().setPrivacyGuideFlag(true);
	}
    }
}
