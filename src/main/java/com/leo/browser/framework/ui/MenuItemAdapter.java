/*
 * Turns MainMenuPopup's MenuItemData list into square grid cells and reuses cells through
 * MenuItemViewHolder tags. getView also adjusts cells by position from live state: it disables
 * collect and share on the home page, shows the unfinished download count, sets on or off icons
 * for incognito, full screen and image blocking, and shows a theme red dot.
 */
package com.leo.browser.framework.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.BrowserViewManager;
import com.leo.browser.app.LeoApplication;
import com.leo.browser.download.DownloadManager;
import com.leo.browser.setting.BrowserSettings;

import java.util.List;

final class MenuItemAdapter extends BaseAdapter {

	private List items;// 相关的信息
	/**
	 * Width and height both come from menu_item_height, so every cell is square.
	 */
	private int itemWidth = 0;// Item的宽度
	private int itemHeight = 0;// item的高度
	private LayoutInflater inflater;
	private MenuItemViewHolder holder;
	final MainMenuPopup menu;

	MenuItemAdapter(MainMenuPopup mainMenuPopup, List list) {
		menu = mainMenuPopup;
		items = list;
		inflater = LayoutInflater.from(LeoApplication.getInstance());
		// Resources are read through menu.activity, so MainMenuPopup.showMenu must set the
		// activity before it creates this adapter.
		itemHeight = itemWidth = (int) menu.activity.getResources()
				.getDimension(R.dimen.menu_item_height);
	}

	@Override
	public final int getCount() {
		// A null list gives an empty grid.
		return items != null ? items.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		// A recycled cell already carries its holder as its tag; a new cell is inflated, sized to
		// the square cell size and tagged.
		if (view != null) {
			holder = (MenuItemViewHolder) view.getTag();
		} else {
			holder = new MenuItemViewHolder();
			view = inflater.inflate(R.layout.popmenu_window_gird_item, null);
			view.setLayoutParams(new AbsListView.LayoutParams(itemWidth,
					itemHeight));
			holder.icon = (ImageView) view.findViewById(R.id.menu_icon);
			holder.label = (TextView) view.findViewById(R.id.url_text);
			holder.redDot = (ImageView) view.findViewById(R.id.reddot);
			view.setTag(holder);
		}
		view.setBackgroundDrawable(((MenuItemData) items.get(position)).background);
		holder.icon.setImageDrawable(((MenuItemData) items.get(position)).icon);
		holder.label.setText(((MenuItemData) items.get(position)).title);

		// Positions 0 and 5 are collect and share, which need a page; on the home page they get
		// disabled icons and grey text.
		if (((BrowserViewManager.getInstance().isHomePage()))
				&& ((position == 0) || (position == 5))) {
			view.setEnabled(false);
			if (position == 0) {
				holder.icon.setImageResource(R.drawable.menu_add_to_disable);
			} else if (position == 5) {
				holder.icon.setImageResource(R.drawable.menu_share_disable);
			}
			holder.label
					.setTextColor(menu.activity.getResources().getColor(
							R.color.menu_text_disable));
		}
		// Example: 3 unfinished downloads shows "3", 150 shows "99+", and 0 hides the badge.
		if (position == 4) {
			int task = DownloadManager.getInstance(menu.activity)
					.getUnfinishedCount();
			if (task > 0) {
				TextView task_count = (TextView) view
						.findViewById(R.id.task_count);
				task_count.setVisibility(View.VISIBLE);
				if (task > 99)
					task_count.setText("99+");
				else
					task_count.setText(new StringBuilder().append(task)
							.toString());
			} else {
				TextView task_count = (TextView) view
						.findViewById(R.id.task_count);
				task_count.setText("1");
				task_count.setVisibility(View.GONE);
			}
		} else if (position == 8) {
			// Positions 8, 6 and 7 pick on or off icons from the stored image-blocking, no-history
			// and full-screen settings each time the cell is bound.
			BrowserSettings.init();
			if (BrowserSettings.isImageBlocked()) {
				holder.icon.setImageResource(R.drawable.menu_image_on);
			} else {
				holder.icon.setImageResource(R.drawable.menu_image_off);
			}
		} else if (position == 6) {
			BrowserSettings.init();
			if (BrowserSettings.isNoHistoryMode())
				holder.icon.setImageResource(R.drawable.menu_incognito_on);
			else {
				holder.icon.setImageResource(R.drawable.menu_incognito_off);
			}
		} else if (position == 7) {
			BrowserSettings.init();
			if (BrowserSettings.isFullScreen()) {
				holder.icon.setImageResource(R.drawable.menu_full_on);
			} else {
				holder.icon.setImageResource(R.drawable.menu_full_off);
			}
		} else if (position == 10) {
			// The red dot is only made visible here; MenuItemClickListener hides it when the theme
			// item is tapped.
			BrowserSettings.init();
			if (BrowserSettings.hasThemeRedDot()) {
				holder.redDot.setVisibility(View.VISIBLE);
			}
		}
		return view;
	}
}
