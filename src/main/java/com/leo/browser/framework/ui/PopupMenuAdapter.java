/*
 * Grid adapter for PopupMenu that renders each SearchEngineItem as an icon and a name. A positive
 * index is used directly as a drawable resource id. Otherwise the icon is loaded from the item's
 * local file path through Universal Image Loader, showing a default drawable while loading, for an
 * empty URI and on failure.
 */
package com.leo.browser.framework.ui;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.leo.browser.app.LeoApplication;
import com.leo.browser.home.hotvideo.SearchEngineItem;

import java.util.List;

final class PopupMenuAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List items;
    final PopupMenu popupMenu;
    /**
     * Holder for the row being bound; stored as a field and reassigned on every getView call.
     */
    private ListItemHolder holder;
    /**
     * Built once per adapter with memory and disk caching, EXIF orientation and RGB_565 bitmaps.
     */
    private DisplayImageOptions imageOptions;

    private PopupMenuAdapter(PopupMenu menu, List list) {
        this.popupMenu = menu;
        this.items = list;
        this.inflater = LayoutInflater.from(LeoApplication.getInstance());
        this.imageOptions = (new DisplayImageOptions.Builder()).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.search_default)
                .showImageForEmptyUri(R.drawable.search_default)
                .showImageOnFail(R.drawable.search_default).build();
    }

    /**
     * The byte argument is ignored; this constructor delegates to the private one.
     */
    PopupMenuAdapter(PopupMenu popupmenu, List list, byte byte0) {
        this(popupmenu, list);
    }

    @Override
    public final int getCount() {
        // A null list counts as empty.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        // Every position yields null here and id 0 below, so click handlers can identify a row
        // only by its position.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view brings back the holder stored in its tag, so no lookups repeat.
        if (convertView != null) {
            this.holder = (ListItemHolder) convertView.getTag();
        } else {
            this.holder = new ListItemHolder();
            convertView = this.inflater.inflate(R.layout.popmenu_window_list_item, null);
            this.holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            this.holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(this.holder);
        }
        // A positive index is treated as a resource id; zero or negative means the icon comes from
        // a file.
        if (((SearchEngineItem) this.items.get(position)).index > 0) {
            this.holder.icon.setImageResource(((SearchEngineItem) this.items.get(position)).index);
        } else {
            ImageLoader.getInstance().displayImage("file://" + ((SearchEngineItem) this.items.get(position)).localPath,
                            this.holder.icon, this.imageOptions);
        }
        // The item's url field becomes the row's label.
        this.holder.name.setText(((SearchEngineItem) this.items.get(position)).url);
        return convertView;
    }
}
