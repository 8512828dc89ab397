/*
 * Builds and shows the browser's main menu, a twelve-item grid in a MenuPopupWindow over a gray
 * layer. showMenu inflates the grid, fills it through MenuItemAdapter, wires MenuItemClickListener
 * and MenuKeyListener, and posts DelayedPopupShowTask to show the window. The helper classes read
 * and change this class's fields directly. MainMenuDismissListener fades the gray layer out when
 * the window closes.
 */
package com.leo.browser.framework.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.LeoApplication;
import com.leo.browser.app.LeoBrowserActivity;

import java.util.ArrayList;
import java.util.List;

public final class MainMenuPopup {
	/**
	 * Null until showMenu runs; dismissMenu sets it back to null, while dismissals from item
	 * clicks leave the closed window stored.
	 */
	MenuPopupWindow popupWindow;
	Activity activity;
	View anchorView;
	/**
	 * Created lazily by MenuItemClickListener on the first collection tap and kept for later
	 * menus; MainMenuDismissListener checks it before fading the gray layer.
	 */
	CollectionMenuHelper secondaryMenu;
	MenuCallback menuCallback;

	public final void dismissMenu() {
		// Only a showing window is dismissed and cleared; a closed window that is still stored is
		// kept, and showMenu replaces it next time.
		if (this.popupWindow != null && this.popupWindow.isShowing()) {
			this.popupWindow.dismiss();
			this.popupWindow = null;
		}
	}

	public final void showMenu(Activity activity, View anchor) {
		this.activity = activity;
		final View grayLayer = ((LeoBrowserActivity) this.activity)
				.getGrayLayer();
		// An existing window blocks a new menu while it is showing or while the gray layer is
		// still visible because its fade-out has not finished; otherwise the old closed window is
		// dropped and rebuilt.
		if (this.popupWindow != null) {
			if (this.popupWindow.isShowing())
				return;
			if (grayLayer.getVisibility() == View.VISIBLE)
				return;
			this.popupWindow = null;
		}
		this.anchorView = anchor;
		LinearLayout layout = (LinearLayout) LayoutInflater.from(
				LeoApplication.getInstance()).inflate(
				R.layout.popmenu_window_gird_layout, null);
		GridView gridView = (GridView) layout
				.findViewById(R.id.menu_grid);
		gridView.setOnItemClickListener(new MenuItemClickListener(this));
		// The order matters, because MenuItemAdapter and MenuItemClickListener choose behaviour by
		// position, e.g. 0 collection, 4 download, 5 share, 8 image blocking, 11 exit.
		List items = new ArrayList();
		Resources resouse = LeoApplication.getInstance().getResources();
		Drawable background = resouse
				.getDrawable(R.drawable.menubar_item0_bg_selecter);
		Drawable icon = resouse.getDrawable(R.drawable.menu_add_to);
		String title = resouse.getString(R.string.menu_item_collectionweb);
		items.add(new MenuItemData(this, background, icon, title));
		background = resouse.getDrawable(R.drawable.menubar_item1_bg_selecter);
		icon = resouse.getDrawable(R.drawable.menu_bookmark);
		title = resouse.getString(R.string.menu_item_marks);
		items.add(new MenuItemData(this, background, icon, title));
		background = resouse.getDrawable(R.drawable.menubar_item2_bg_selecter);
		icon = resouse.getDrawable(R.drawable.menu_history);
		title = resouse.getString(R.string.menu_item_history);
		items.add(new MenuItemData(this, background, icon, title));
		background = resouse.getDrawable(R.drawable.menubar_item3_bg_selecter);
		icon = resouse.getDrawable(R.drawable.menu_setting);
		title = resouse.getString(R.string.menu_item_setting);
		items.add(new MenuItemData(this, background, icon, title));
		background = resouse.getDrawable(R.drawable.menubar_item4_bg_selecter);
		icon = resouse.getDrawable(R.drawable.menu_download);
		title = resouse.getString(R.string.menu_item_download);
		items.add(new MenuItemData(this, background, icon, title));
		background = resouse.getDrawable(R.drawable.menubar_item5_bg_selecter);
		icon = resouse.getDrawable(R.drawable.menu_share);
		title = resouse.getString(R.string.menu_item_share);
		items.add(new MenuItemData(this, background, icon, title));
		background = resouse.getDrawable(R.drawable.menubar_item6_bg_selecter);
		icon = resouse.getDrawable(R.drawable.menu_incognito_off);
		title = resouse.getString(R.string.menu_item_private);
		items.add(new MenuItemData(this, background, icon, title));
		background = resouse.getDrawable(R.drawable.menubar_item7_bg_selecter);
		icon = resouse.getDrawable(R.drawable.menu_full_off);
		title = resouse.getString(R.string.menu_item_fullscreen);
		items.add(new MenuItemData(this, background, icon, title));
		background = resouse.getDrawable(R.drawable.menubar_item8_bg_selecter);
		icon = resouse.getDrawable(R.drawable.menu_image_off);
		title = resouse.getString(R.string.menu_item_blockimage);
		items.add(new MenuItemData(this, background, icon, title));
		background = resouse.getDrawable(R.drawable.menubar_item9_bg_selecter);
		icon = resouse.getDrawable(R.drawable.menu_feedback);
		title = resouse.getString(R.string.menu_item_feedback);
		items.add(new MenuItemData(this, background, icon, title));
		background = resouse.getDrawable(R.drawable.menubar_item10_bg_selecter);
		icon = resouse.getDrawable(R.drawable.more_theme);
		title = resouse.getString(R.string.theme);
		items.add(new MenuItemData(this, background, icon, title));
		background = resouse.getDrawable(R.drawable.menubar_item11_bg_selecter);
		icon = resouse.getDrawable(R.drawable.menu_quit);
		title = resouse.getString(R.string.menu_item_exit);
		items.add(new MenuItemData(this, background, icon, title));
		gridView.setAdapter(new MenuItemAdapter(this, items));
		// Both sizes are WRAP_CONTENT, and style 0 gives a transparent window background, so only
		// the grid's item drawables show.
		this.popupWindow = new MenuPopupWindow(layout,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.popupWindow.setStyle(0);
		this.popupWindow.setFocusable(true);
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.setAnimationStyle(R.style.PopupMenuScalAnim);
		this.popupWindow.update();

		// The gray layer fades from 0 to 1 over 300 ms. MainMenuDismissListener fades it back out and
		// hides it.
		grayLayer.setVisibility(View.VISIBLE);

		ObjectAnimator.ofFloat(grayLayer, "alpha", new float[] { 0.0F, 1.0F })
				.setDuration(300L).start();
		// DelayedPopupShowTask shows the window 100 ms later, after the fade has begun; the
		// listeners set below are attached before then because the post runs later on the view's
		// thread.
		anchor.postDelayed(new DelayedPopupShowTask(this, anchor), 100L);
		// The dismiss listener receives the gray layer, not the anchor, so closing the menu fades
		// the layer out.
		this.popupWindow
				.setOnDismissListener(new MainMenuDismissListener(this, grayLayer));
		// Focusable in touch mode lets the content view receive key events, so MenuKeyListener can
		// close the menu with the menu key.
		this.popupWindow.getContentView().setFocusableInTouchMode(true);
		this.popupWindow.getContentView()
				.setOnKeyListener(new MenuKeyListener(this)); // 设置菜单关闭监听
	}
}
