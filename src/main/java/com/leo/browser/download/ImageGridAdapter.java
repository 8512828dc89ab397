package com.leo.browser.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.ViewHolderAdapter;
import com.leo.browser.util.BrowserUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.leo.common.listener.GridItemListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ImageGridAdapter extends ViewHolderAdapter {

	/**
	 * Same list object the fragment holds, so fragment removals appear here after
	 * notifyDataSetChanged.
	 */
	private List items = null;// 图片列表
	/**
	 * -1 means not yet computed; the first bindView fills it and later binds reuse it.
	 */
	private int itemSize = -1;// 单个图片大小
	private Context context;
	GridItemListener itemListener;// item监听
	/**
	 * An absent key counts as unchecked; callers get this live map from getCheckedItems and change
	 * it in place.
	 */
	Map<Integer, Boolean> checkedItems = new HashMap<Integer, Boolean>(); // 选中状态
	private DisplayImageOptions displayOptions;
	final DownloadImageFragment fragment;

	@Override
	public final int getItemCount() {
		return items.size();
	}

	public ImageGridAdapter(DownloadImageFragment fragment, List items,
			Context context, GridItemListener listener) {
		super();
		this.fragment = fragment;
		this.items = items;
		this.context = context;
		itemListener = listener;
		// Caches in memory and on disk and applies EXIF orientation. RGB_565 uses 2 bytes per
		// pixel instead of 4 for ARGB_8888. One placeholder covers loading, empty uri and failure.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.pic_defalut)
				.showImageForEmptyUri(R.drawable.pic_defalut)
				.showImageOnFail(R.drawable.pic_defalut).build();
	}

	@Override
	public final int getLayoutId() {
		return R.layout.download_img_item;
	}

	@Override
	public final Object createHolder() {
		return new ViewHolder(this);
	}

	@Override
	public final void bindView(View v, Object object) {
		ViewHolder viewHolder = (ViewHolder) object;
		viewHolder.icon = (ImageView) v.findViewById(R.id.item_img);
		viewHolder.checkBox = (CheckBox) v.findViewById(R.id.item_secect_cbx);
		viewHolder.thumbnail = (ImageView) v.findViewById(R.id.view_bg);
		int maxSize;
		if (itemSize > 0) {
			maxSize = itemSize;
		} else {
			// Three columns across the screen minus 4 dp; for example, width 1080 and 4 dp = 12 px
			// at density 3 give (1080 - 12) / 3 = 356 px, with integer division.
			maxSize = (BrowserUtils.getScreenWidth(fragment.context) - BrowserUtils
					.dipToPx(4.0F)) / 3;
			itemSize = maxSize;
		}
		ViewGroup.LayoutParams paramsicon = viewHolder.icon.getLayoutParams();
		ViewGroup.LayoutParams paramsbackground = viewHolder.thumbnail
				.getLayoutParams();
		// Image and overlay are set to the same square size.
		paramsicon.height = maxSize;
		paramsicon.width = maxSize;
		paramsbackground.height = maxSize;
		paramsbackground.width = maxSize;
		viewHolder.icon.setLayoutParams(paramsicon);
		viewHolder.thumbnail.setLayoutParams(paramsbackground);
	}

	@Override
	public final void updateHolder(Object object, int position) {
		DownloadEntry entry = (DownloadEntry) items.get(position);
		ViewHolder viewHolder = (ViewHolder) object;
		ImageLoader.getInstance().displayImage("file://" + entry.filePath,
				viewHolder.icon, displayOptions);
		// Each bind creates new DownloadItemClickListener objects for the image and the checkbox,
		// given this position and this row's checkbox.
		viewHolder.icon.setOnClickListener(new DownloadItemClickListener(this,
				position, viewHolder.checkBox));
		viewHolder.checkBox.setOnClickListener(new DownloadItemClickListener(
				this, position, viewHolder.checkBox));
		// Avoids unboxing a null for positions missing from the map.
		viewHolder.checkBox.setChecked(checkedItems.get(position) == null ? false
				: checkedItems.get(position));
		if (fragment.editMode) {
			viewHolder.checkBox.setVisibility(View.VISIBLE);
			// The count row is fragment-wide, so every bound row sets it to the same value for the
			// current mode.
			fragment.pictureCountLayout.setVisibility(View.GONE);
		} else {
			viewHolder.checkBox.setVisibility(View.GONE);
			fragment.pictureCountLayout.setVisibility(View.VISIBLE);
		}
		// The overlay is shown only for checked rows while editing.
		if (viewHolder.checkBox.isChecked() && fragment.editMode) {
			viewHolder.thumbnail.setVisibility(View.VISIBLE);
		} else {
			viewHolder.thumbnail.setVisibility(View.GONE);
		}
	}

	@Override
	public final Object getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemIdAt(int position) {
		// The row id is the position itself.
		return position;
	}

	@Override
	public final Context getAdapterContext() {
		return this.context;
	}

	public final void setItems(List items) {
		this.items = items;
	}

	public final Map getCheckedItems() {
		return checkedItems;
	}

}
