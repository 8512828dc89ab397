/*
 * Sets the privacy guide flag to true whenever the privacy guide popup closes, whether by tap,
 * outside touch or replacement through dismissGuide.
 */
package com.leo.browser.util;

import android.widget.PopupWindow;

import com.leo.browser.setting.BrowserSettings;

/**
 * 弹窗关闭事件监听
 */
final class PrivacyGuideDismissListener implements PopupWindow.OnDismissListener {
    
    /**
     * 弹窗消失后将其置为true
     */
    @Override
    public final void onDismiss() {
	BrowserSettings.getInstance().setPrivacyGuideFlag(true);
    }
    
}
