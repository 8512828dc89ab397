/*
 * Posted by MainMenuPopup.showMenu, it opens the menu popup centred over the anchor 100 ms later,
 * then may show the privacy-site guide.
 */
package com.leo.browser.framework.ui;

import android.view.Gravity;
import android.view.View;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.BrowserViewManager;
import com.leo.browser.setting.BrowserSettings;
import com.leo.browser.util.GuidePopup;

final class DelayedPopupShowTask implements Runnable {

	final MainMenuPopup owner;
	final View anchor;

	DelayedPopupShowTask(MainMenuPopup owner, View anchor) {
		this.owner = owner;
		this.anchor = anchor;
	}

	@Override
	public final void run() {
		// Showing is skipped when the field is null or the window is already on screen.
		if ((this.owner.popupWindow != null)
				&& (!this.owner.popupWindow.isShowing()))
			this.owner.popupWindow.showAtLocation(this.anchor, Gravity.CENTER,
					0, 0);
		BrowserSettings.init();
		// The guide appears only off the home page and when settings allow it, whether or not the
		// popup was shown.
		if ((BrowserSettings.shouldShowPrivacyGuide())
				&& (!BrowserViewManager.getInstance().isHomePage()))
			GuidePopup.showPrivacySiteAddToGuide(this.owner.activity,
					R.layout.add_to_privacy_site_guid_addto);
	}
}
