/*
 * Supplies the cells of a video grid from a list of FolderItem entries. getView inflates a cell or
 * reuses one through VideoTubeHolder, sets its title and red badge, and takes the icon from a
 * local file, a named drawable or the placeholder. It also attaches a VideoTubeClickListener that
 * reports the cell's position to the VideoTubeCallback.
 */
package com.leo.browser.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.home.hotvideo.FolderItem;
import com.leo.browser.util.BrowserUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.leo.core.callback.VideoTubeCallback;

import java.util.List;

public final class VideoTubeAdapter extends BaseAdapter  {

	// 数据的集合
	private List items;

	private LayoutInflater inflater;
	

	private Context context;
	

	
	 /**
	  * Universal Image Loader options for file icons: blank drawables while loading or on failure,
	  * memory and disk caching, and RGB_565 bitmaps, which use two bytes per pixel instead of
	  * four.
	  */
	 private DisplayImageOptions drawOptions = new DisplayImageOptions.Builder()
     .showImageOnLoading(new BitmapDrawable())
     .showImageOnFail(new BitmapDrawable())
     .cacheInMemory(true)
     .cacheOnDisk(true)
     .bitmapConfig(Bitmap.Config.RGB_565)
     .build();
	
	VideoTubeCallback listener;

	
	public VideoTubeAdapter(Context context, List items,VideoTubeCallback listener) {
		this.context=context;
		this.items=items;
		this.listener=listener;
    inflater = LayoutInflater.from(context);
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
	    VideoTubeHolder holder;
		int docount = 0;
			docount = items.size();
		final FolderItem item = (FolderItem) items.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.video_tube_gridview_item_o, null);
			holder = new VideoTubeHolder(this);
			 holder.icon = (ImageView) convertView.findViewById(R.id.icon);
             holder.title = (TextView) convertView.findViewById(R.id.title);
             holder.redBadge = (ImageView) convertView.findViewById(R.id.red_img);
             holder.parent = (RelativeLayout) convertView.findViewById(R.id.parent);
			convertView.setTag(holder);
		} else {
			holder = (VideoTubeHolder) convertView.getTag();
		}
		holder.title.setText(((FolderItem) items.get(position)).title);

		// the badge period is given in days
		int ishow=View.INVISIBLE;
		// Badge rule, with red as a period in days and clickTime in milliseconds: a cell other
		// than the last shows the badge when red is positive and isClicked is 0; with isClicked 1
		// it stays hidden until red days have passed since clickTime; any cell, the last included,
		// shows it once that period is over. With red 1 the period is 86,400,000 ms, so a
		// clickTime from 90,000,000 ms ago shows the badge.
		if (position<docount - 1&&item.red>0&&item.isClicked==0) {
			ishow = View.VISIBLE;
		}else
			if (position<docount - 1&&item.red>0&&item.isClicked==1&&(System.currentTimeMillis()-item.clickTime<=item.red*1000L*60*60*24)) {
			ishow = View.INVISIBLE;
		}else
			if (item.red>0&&System.currentTimeMillis()-item.clickTime>item.red*1000L*60*60*24) {
			ishow = View.VISIBLE;
		}else {
			ishow = View.INVISIBLE;
			
		}
	

		holder.redBadge.setVisibility(ishow);
		// An empty url always gets the placeholder, whatever the icon field holds.
		if (!BrowserUtils.isEmpty(item.url)) {
			// guestMark -2 means icon is a local file path, which is loaded asynchronously with
			// drawOptions.
			if (item.guestMark==-2) {

				String icon="file://"+item.icon;
				ImageLoader.getInstance().displayImage(icon, holder.icon, drawOptions);
			} else {
					int resid=context.getResources().getIdentifier(item.icon, "drawable", context.getPackageName());
					// The name hottube is mapped to the hottubevideo drawable.
					if ("hottube".equals(item.icon)) {
						resid=context.getResources().getIdentifier("hottubevideo", "drawable", context.getPackageName());
					}
					// getIdentifier gives 0 for an unknown name, which falls back to the
					// placeholder.
					if (resid!=0) {
						holder.icon.setImageResource(resid);
					}else {
						holder.icon.setImageResource(R.drawable.add_success_default);
					}
            }
		} else {
			holder.icon.setImageResource(R.drawable.add_success_default);
		}
		// A new listener on each bind keeps the position right for recycled cells.
		holder.parent.setOnClickListener(new VideoTubeClickListener(this, position,holder.icon));
	
		return convertView;

	}

}
