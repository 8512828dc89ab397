/*
 * List adapter that renders hot-video items into grid cells, each showing a title, a view count, a
 * time and a thumbnail. getView reuses recycled cells through a view holder stored as the view's
 * tag and fills the texts from the item at that position. It then picks a thumbnail source: a
 * cached file on disk, a drawable resource named by the item, or a blank drawable. A click on a
 * cell's parent layout goes to the PositionClickListener given at construction, together with that
 * cell's position.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.leo.core.callback.PositionClickListener;
import com.leo.browser.home.hotvideo.HotVideoItem;
import com.leo.browser.util.BrowserUtils;

import java.io.File;
import java.util.List;

public final class HotVideoAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List items;
    PositionClickListener itemClickListener;
    /**
     * Blank drawables are shown while an image loads and when it fails. Images are cached in
     * memory and on disk and decoded as RGB_565, which takes two bytes per pixel instead of four.
     */
    private DisplayImageOptions displayOptions = (new DisplayImageOptions.Builder()).showImageOnLoading(new BitmapDrawable()).showImageOnFail(new BitmapDrawable()).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * Keeps the given list itself, so getCount and getView read its current contents; getView
     * casts every element it binds to HotVideoItem.
     */
    public HotVideoAdapter(Context context1, List list, PositionClickListener PositionClickListener) {
        context = context1;
        items = list;
        itemClickListener = PositionClickListener;
        inflater = LayoutInflater.from(context1);
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    public final View getView(int position, View convertView, ViewGroup viewgroup) {

        final HotVideoViewHolder holder;

        // A cell is inflated only when there is no recycled view. Its child views are looked up
        // once and kept in a holder tagged on the view, so later binds of a recycled cell skip
        // findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.hotvideo_gridview_item, null);
            holder = new HotVideoViewHolder(this);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.view);
            holder.titleView = (TextView) convertView.findViewById(R.id.name);
            holder.viewCountView = (TextView) convertView.findViewById(R.id.view_count);
            holder.viewTimeView = (TextView) convertView.findViewById(R.id.view_time);
            holder.parentLayout = (LinearLayout) convertView.findViewById(R.id.parent);
            convertView.setTag(holder);
        } else {
            holder = (HotVideoViewHolder) convertView.getTag();
        }

        // Any exception while binding, such as a failed cast, is printed and swallowed. Fields set
        // before the failure keep their new values; the rest keep what the recycled cell showed.
        try {
            holder.titleView.setText(((HotVideoItem) this.items.get(position)).title);
            holder.viewCountView.setText(((HotVideoItem) this.items.get(position)).count + " views");
            holder.viewTimeView.setText(((HotVideoItem) this.items.get(position)).time);
            // The cached path is the hotvideo directory path followed directly by id and then
            // imgtype, with no separator added between them, e.g. id "42" and imgtype "png" give
            // the directory path plus "42png".
            File file = new File(BrowserUtils.getDirPath("hotvideo") + ((HotVideoItem) this.items.get(position)).id + ((HotVideoItem) this.items.get(position)).imgtype);
            if (file.exists()) {
                ImageLoader.getInstance().displayImage("file://" + BrowserUtils.getDirPath("hotvideo") + ((HotVideoItem) this.items.get(position)).id + ((HotVideoItem) this.items.get(position)).imgtype, holder.thumbnail, this.displayOptions);
            } else if ("txt".equals(((HotVideoItem) this.items.get(position)).imgtype)) {
                // With no cached file and an imgtype of "txt", img is taken as the name of a
                // drawable in this package; getIdentifier returns 0 when no such drawable exists.
                int i = this.context.getResources().getIdentifier(((HotVideoItem) this.items.get(position)).img, "drawable", this.context.getPackageName());
                holder.thumbnail.setImageResource(i);
            } else {
                // A blank drawable replaces any thumbnail left over from a recycled cell.
                holder.thumbnail.setImageDrawable(new BitmapDrawable());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A new listener is set on every bind, so a recycled cell reports the position it now
        // shows, not the one it was inflated for.
        holder.parentLayout.setOnClickListener(new HotVideoClickListener(this, position));
        return convertView;
    }
}
