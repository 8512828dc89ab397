/*
 * PopupWindow whose background is chosen by a style number: 0 is transparent, 1 is the toolbar
 * background, 2 is the popup menu background, 3 is a download colour resource, and any other value
 * gives the toolbar background.
 */
package com.leo.browser.framework.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.LeoApplication;

public final class MenuPopupWindow extends PopupWindow {
	private int style = 0;

	public MenuPopupWindow(View contentView, int width, int height,
			boolean focusable) {
		super(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// The style 0 background is applied here, before any setStyle call.
		applyBackground();
	}

	private void applyBackground() {
		switch (this.style) {
		case 0:
			setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			break;
		case 1:
			setBackgroundDrawable(LeoApplication
					.getInstance()
					.getResources()
					.getDrawable(
							R.drawable.toolbar_background));
			break;
		case 2:
			setBackgroundDrawable(LeoApplication
					.getInstance()
					.getResources()
					.getDrawable(
							R.drawable.popup_menu_bg));
			break;
		case 3:
			setBackgroundDrawable(LeoApplication
					.getInstance()
					.getResources()
					.getDrawable(
							R.color.download_nonal));
			break;
		default:
			setBackgroundDrawable(LeoApplication.getInstance()
							.getResources()
							.getDrawable(
									R.drawable.toolbar_background));
		}

	}

	/**
	 * Each call replaces the background at once; MainMenuPopup passes 0, the same as the default.
	 */
	public final void setStyle(int style) {
		this.style = style;
		applyBackground();
	}
}
