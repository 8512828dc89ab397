/*
 * Dismisses the tracked guide popup and clears the static reference when a view inside that
 * popup's own window is clicked.
 */
package com.leo.browser.util;

import android.view.View;

/**
 * 关闭指引气泡窗监听
 * 
 */
final class GuideCloseListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
	
	// Comparing root views means a click coming from any window other than the current popup's
	// does nothing.
	if (GuidePopup.popupWindow != null && GuidePopup.popupWindow.isShowing()
		&& GuidePopup.popupWindow.getContentView().getRootView() == v.getRootView()) {
	    GuidePopup.popupWindow.dismiss();
	    GuidePopup.popupWindow = null;
	}
    }

}
