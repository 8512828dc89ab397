/*
 * Supplies the cells of the privacy grid from a list of DownloadInfo entries. getView inflates a
 * cell or reuses one through PrivacyItemHolder, fills in its title, delete button, badge and add
 * button, and calls bindIcon to pick the icon source from the entry's errorCode. Each bind
 * attaches fresh click and long-click listeners that carry the cell's position back to the
 * DragEventListener. Inserts and removals change the list under lock and then call
 * notifyDataSetChanged so the grid rebinds.
 */
package com.leo.browser.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.home.hotvideo.DownloadInfo;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.LogUtils;
import com.leo.lib.callback.DragEventListener;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PrivacyDragAdapter extends BaseAdapter implements OnPositionSelectedListener {

	// 数据的集合
	private List items;

	// 缓存的数据集
	private List cachedItems;

	private LayoutInflater inflater;

	Context context;

	private final Object lock = new Object();

	/**
	 * getView draws the cell at this position invisible; INVALID_POSITION matches no cell.
	 */
	private int hiddenPosition = AdapterView.INVALID_POSITION;

	ExecutorService executor = Executors.newCachedThreadPool();

	DragEventListener actionListener;

	/**
	 * The constructor copies the starting entries into cachedItems, which removeEntry and
	 * insertItem use only when items is null.
	 */
	public PrivacyDragAdapter(Context context, List items, DragEventListener listener) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.actionListener = listener;

		if (cachedItems == null) {
			synchronized (lock) {
				cachedItems = new ArrayList();
			}
		}

		cachedItems.addAll(items);
	}

	/**
	 * Passes only non-empty urls to BrowserUtils.displayImage and prints any exception it throws,
	 * so a failed load leaves the placeholder that bindIcon set.
	 */
	private static void loadImage(ImageView imageView, String url, int defaultResId) {

		if (!BrowserUtils.isEmpty(url)) {
			try {
				BrowserUtils.displayImage(url, imageView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Chooses the icon source from item.errorCode: -6 and -2 read name as a local file path, -5
	 * and -1 as a drawable resource name, -3 and 2 as an image url, and 1 derives a site icon from
	 * url; any other code keeps the placeholder.
	 */
	private void bindIcon(final DownloadInfo item, final ImageView iconView, ImageView addView) {
		// Setting the placeholder first means a recycled cell never keeps the previous entry's
		// icon when the chosen source is empty or fails.
		iconView.setImageResource(R.drawable.add_success_default);
		switch (item.errorCode) {
		case -6:
		case -2:
			if (!BrowserUtils.isEmpty(item.name)) {
				loadImage(iconView, "file://" + item.name, R.drawable.add_success_default);
			}
			break;
		case -5:
		case -1:
			// getIdentifier returns 0 when no drawable has that name, which sends the cell to the
			// placeholder.
			int icon = context.getResources().getIdentifier(item.name, "drawable", context.getPackageName());
			if (icon > 0) {
				iconView.setImageResource(icon);
			} else {
				iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.add_success_default));
			}
			break;
		case -3:
			if (!BrowserUtils.isEmpty(item.name)) {
				loadImage(iconView, item.name, R.drawable.add_success_default);
			}
			break;
		case 1:

			iconView.setImageResource(R.drawable.add_success_default);
			// This runs after getView has set the add button, so for errorCode 1 the button ends
			// up hidden whatever totalSize is.
			addView.setVisibility(View.GONE);
			if (!BrowserUtils.isEmpty(item.url)) {
				URL mURL = BrowserUtils.getIconUri(item.url);
				if (mURL != null) {
					loadImage(iconView, mURL.toString(), 0);
					BrowserUtils.loadSiteIcon(mURL.toString(), iconView);
				}
			}

			break;
		case 2:

			if (!BrowserUtils.isEmpty(item.name)) {
				loadImage(iconView, item.name, R.drawable.add_success_default);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPositionSelected(int position) {
		// Removes the entry at that index and rebinds the grid; the index must lie within the
		// list.
		items.remove(position);
		notifyDataSetChanged();
		LogUtils.log("getView", "RUN  removeItem");

	}

	/**
	 * Removes by equality; when items is null the change goes to cachedItems instead, and the
	 * rebind happens outside the lock.
	 */
	public void removeEntry(DownloadInfo entry) {
		synchronized (lock) {
			if (items != null) {
				items.remove(entry);
			} else {
				cachedItems.remove(entry);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * index may range from 0 to the list size; the entry already at index and every entry after it
	 * shift up by one.
	 */
	public void insertItem(DownloadInfo entry, int index) {
		synchronized (lock) {
			if (items != null) {
				items.add(index, entry);
			} else {
				cachedItems.add(index, entry);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LogUtils.log("getView", "RUN  getView");
		PrivacyItemHolder holder;
		int docount = 0;
		docount = items.size();
		final DownloadInfo item = (DownloadInfo) items.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.privacy_drag_item, null);
			holder = new PrivacyItemHolder();
			holder.container = (RelativeLayout) convertView.findViewById(R.id.parent);
			holder.icon = (ImageView) convertView.findViewById(R.id.item_imagesa);
			holder.title = (TextView) convertView.findViewById(R.id.item_text);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.delete_img);
			holder.addButton = (ImageView) convertView.findViewById(R.id.add_img);
			holder.redBadge = (ImageView) convertView.findViewById(R.id.red_img);
			convertView.setTag(holder);
		} else {
			holder = (PrivacyItemHolder) convertView.getTag();
		}

		// Writes the cell's current position into the entry's type field, so the entry records
		// where it was last shown.
		item.type = position;
		holder.title.setText(item.referer);
		int show = View.INVISIBLE;
		// The delete button shows only for entries whose paused flag is set.
		show = item.paused ? View.VISIBLE : View.INVISIBLE;
		holder.deleteButton.setVisibility(show);
		// New listeners are attached on each bind because a recycled cell can move to a different
		// position.
		holder.deleteButton.setOnClickListener(new PrivacyItemClickListener(this, position, holder.icon));
		holder.redBadge.setOnClickListener(new PrivacyItemClickListener(this, position, holder.icon));
		holder.container.setOnClickListener(new PrivacyItemClickListener(this, position, holder.icon));
		holder.container.setOnLongClickListener(new PrivacyItemLongClickListener(this, position));
		// the badge period is given in days
		int ishow = View.INVISIBLE;
		// Badge rule, with retryCount as a period in days and savePath as a millisecond timestamp:
		// a cell other than the last shows the badge when failCount is 0; with failCount 1 it
		// stays hidden while the period has not passed; any cell shows it once the period is over.
		// For retryCount 2 the period is 2 times 86,400,000 = 172,800,000 ms, so a savePath from
		// 200,000,000 ms ago shows the badge. savePath must parse as a long whenever the later
		// branches are reached.
		if (position < docount - 1 && item.retryCount > 0 && item.failCount == 0) {
			ishow = View.VISIBLE;
		} else if (position < docount - 1 && item.retryCount > 0 && item.failCount == 1
				&& (System.currentTimeMillis() - Long.parseLong(item.savePath) <= item.retryCount * 1000L * 60 * 60 * 24)) {
			ishow = View.INVISIBLE;
		} else if (item.retryCount > 0 && (System.currentTimeMillis() - Long.parseLong(item.savePath) > item.retryCount * 1000L * 60 * 60 * 24)) {
			ishow = View.VISIBLE;
		} else {
			ishow = View.INVISIBLE;
		}

		holder.redBadge.setVisibility(ishow);

		// The last cell's visibility is left as it is; every other cell is hidden only when it
		// sits at hiddenPosition.
		if (position != docount - 1) {
			convertView.setVisibility(hiddenPosition != position ? View.VISIBLE : View.INVISIBLE);
		}

		// Only entries with totalSize 6 show the add button.
		if (item.totalSize != 6) {
			holder.addButton.setVisibility(View.GONE);

		} else {
			holder.addButton.setVisibility(View.VISIBLE);
		}

		if (BrowserUtils.isEmpty(item.url) && (item.totalSize == 2 || item.totalSize == 3)) {
			bindIcon(item, holder.icon, holder.addButton);
		} else {
			bindIcon(item, holder.icon, holder.addButton);
		}

		return convertView;

	}

}
