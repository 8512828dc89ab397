/*
 * Turns the HomeClickPopupMenu's items list, read straight from the menu's field on every call,
 * into grid cells. getView reuses cells through GridItemViewHolder and labels each DownloadInfo by
 * its referer. It also toggles the delete, badge and privacy marks and chooses the icon: a fixed
 * add image for an empty URL, otherwise a drawable named by the item's name or an image path taken
 * from the name. Because the list is read live, replacing it through setItems and notifying the
 * adapter refreshes the grid. getView also writes type and errorCode back into the shared items.
 */
package com.leo.browser.framework.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;
import com.leo.core.model.DataProvider;
import com.leo.browser.app.AppConstants;
import com.leo.browser.home.hotvideo.DownloadInfo;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.LogUtils;

import java.net.URL;

final class GridMenuAdapter extends BaseAdapter {
    final HomeClickPopupMenu menu;
    private final Object lock = new Object();
    /**
     * Private and only ever -1, so no position matches it and every cell stays visible.
     */
    private int selectedPosition = -1;
    private Context context;
    private DataProvider dataProvider;
    private LayoutInflater inflater;

    public GridMenuAdapter(HomeClickPopupMenu menu, Context context, DataProvider dataProvider) {
        super();
        this.menu = menu;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.dataProvider = dataProvider;
    }

    /**
     * Loads an image from url into view through BrowserUtils.displayImage and skips an empty url.
     * Exceptions are printed and swallowed, so a failed load keeps the view's current image and
     * getView continues.
     */
    private static void loadImage(ImageView view, String url, int resId) {
        if (!BrowserUtils.isEmpty(url)) {
            try {
                BrowserUtils.displayImage(url,view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final int getCount() {
        // A null list counts as zero items.
        int size = this.menu.items == null ? 0 : this.menu.items.size();
        LogUtils.debug("getCount", "getCount :" + size);
        return this.menu.items != null ? this.menu.items.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return this.menu.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        LogUtils.debug("getView", "RUN  getView");
        this.menu.items.size();
        // Each item must be a DownloadInfo, or this cast throws.
        DownloadInfo itemData = (DownloadInfo) this.menu.items.get(position);
        GridItemViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.my_grid_item, null);
            holder = new GridItemViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_imagesa);
            holder.title = (TextView) convertView.findViewById(R.id.item_text);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.delete_img);
            holder.addIcon = (ImageView) convertView.findViewById(R.id.add_img);
            holder.badgeIcon = (ImageView) convertView.findViewById(R.id.red_img);
            holder.privacyIcon = (ImageView) convertView.findViewById(R.id.privacy_img);
            convertView.setTag(holder);
        } else {
            holder = (GridItemViewHolder) convertView.getTag();
        }
        // Records the item's current grid position in its type field, changing the shared list.
        itemData.type = position;
        holder.title.setText(itemData.referer);
        // 0 is VISIBLE and 4 is INVISIBLE, so the delete mark shows only for paused items and
        // keeps its space otherwise.
        int deleteIconVisibility = itemData.paused ? 0 : 4;
        holder.deleteIcon.setVisibility(deleteIconVisibility);
        holder.privacyIcon.setVisibility(View.GONE);
        // The badge is VISIBLE only when the URL contains the clips host and
        // AppConstants.isEnabled is true. In every other case it is GONE (8).
        int badgeIconVisibility = itemData.url.contains("http://clips.example") ? AppConstants.isEnabled ? 0 : 8 : 8;
        holder.badgeIcon.setVisibility(badgeIconVisibility);
        // The whole cell becomes INVISIBLE only at selectedPosition, keeping its slot in the grid.
        deleteIconVisibility = this.selectedPosition != position ? 0 : 4;
        convertView.setVisibility(deleteIconVisibility);
        // An empty URL marks the add slot. It gets the add image and loses the delete mark, which
        // overrides the paused check above.
        if (BrowserUtils.isEmpty(itemData.url)) {
            holder.icon.setImageResource(R.drawable.add_home_img);
            holder.deleteIcon.setVisibility(View.GONE);
        } else {
            ImageView placeholderView = holder.icon;
            ImageView defaultIcon = holder.addIcon;
            // The default image is set first, so the cell still has an icon when no branch below
            // replaces it.
            placeholderView.setImageResource(R.drawable.add_success_default);
            // errorCode is recomputed from name and decides the branch below. It becomes -6 when
            // name is null or contains /main/, and -1 otherwise, overwriting any earlier value.
            if (itemData == null || itemData.name == null || itemData.name.contains("/main/")) {
                itemData.errorCode = -6;
            } else {
                itemData.errorCode = -1;
            }
            switch (itemData.errorCode) {
                case -6 :
                case -2 :
                    if (BrowserUtils.isEmpty(itemData.name)) {
                        break;
                    }
                    loadImage(placeholderView, "file://" + itemData.name, R.drawable.add_success_default);
                    break;
                case -5 :
                case -1 :
                    // Looks name up as a drawable in this package. For example, name ic_site
                    // resolves to R.drawable.ic_site. getIdentifier returns 0 when no such
                    // drawable exists, and the default image is kept.
                    int iconId = this.context.getResources().getIdentifier(itemData.name, "drawable", this.context.getPackageName());
                    if (iconId != 0) {
                        placeholderView.setImageResource(iconId);
                    }
                    break;
                case -3 :
                    if (BrowserUtils.isEmpty(itemData.name)) {
                        break;
                    }
                    loadImage(placeholderView, itemData.name, R.drawable.add_success_default);
                    break;
                // Derives the site's icon URL from the page URL, loads it into the add image view,
                // and passes both views to loadIcon.
                case 1 :
                    placeholderView.setImageResource(R.drawable.add_success_default);
                    if (BrowserUtils.isEmpty(itemData.url)) {
                        break;
                    }
                    URL domain = BrowserUtils.getIconUri(itemData.url);
                    if (domain != null) {
                        loadImage(defaultIcon, domain.toString(), 0);
                        BrowserUtils.loadIcon(domain.toString(), defaultIcon, placeholderView);
                    }
                    break;
                case 2 :
                    if (BrowserUtils.isEmpty(itemData.name)) {
                        break;
                    }
                    loadImage(placeholderView, itemData.name, R.drawable.add_success_default);
                    break;
                default :
                    break;
            }
        }
        return convertView;
    }
}
