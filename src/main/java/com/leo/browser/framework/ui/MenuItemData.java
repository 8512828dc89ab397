/*
 * Holds one grid item's background selector, icon and title; MainMenuPopup.showMenu fills it and
 * MenuItemAdapter reads it.
 */
package com.leo.browser.framework.ui;

import android.graphics.drawable.Drawable;

final class MenuItemData {
	public Drawable background;
	public Drawable icon;
	public String title;
	final MainMenuPopup menu;

	public MenuItemData(MainMenuPopup menu, Drawable background,
			Drawable icon, String title) {
		this.menu = menu;
		this.background = background;
		this.icon = icon;
		this.title = title;
	}
}
