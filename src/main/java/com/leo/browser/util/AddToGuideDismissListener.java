/*
 * Sets the privacy guide flag to false whenever the add-to guide popup closes, including when
 * another guide replaces it through dismissGuide.
 */
package com.leo.browser.util;

import android.widget.PopupWindow;

import com.leo.browser.setting.BrowserSettings;

/**
 * 窗口关闭事件监听
 *
 */
final class AddToGuideDismissListener implements PopupWindow.OnDismissListener {
    
    /**
     * 弹窗消失后将其置为false
     */
    @Override
    public final void onDismiss() {
	BrowserSettings.getInstance().setPrivacyGuideFlag(false);
    }
}
