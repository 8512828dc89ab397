/*
 * Binds a list of DownloadInfo records to list rows. Each row shows referer as the title, source
 * as the second line, a selection image picked by category, and an icon. When totalSize is 5, the
 * icon's source is picked by errorCode. Rows are recycled through a BookmarkViewHolder kept in the
 * row view's tag, so the row's child views are looked up only once per inflated view.
 */
package com.leo.browser.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.framework.ui.LeoTextView;
import com.leo.browser.home.hotvideo.DownloadInfo;
import com.leo.browser.util.BrowserUtils;

import java.net.URL;
import java.util.ArrayList;

/**
 * 书签Adapter
 */
public final class BookmarkListAdapter extends BaseAdapter {

    /**
     * Used both to inflate rows and to resolve drawables by name at runtime.
     */
    private Context context;

    /**
     * Held by reference, not copied. Every element must be a DownloadInfo, because getView casts
     * each one.
     */
    private ArrayList items;

    /**
     * 书签的listview Adapter.
     */
    public BookmarkListAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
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
    public long getItemId(int id) {
        // The id is simply the position, so ids are not stable if the list is reordered.
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        DownloadInfo cur_item = (DownloadInfo) items.get(position);
        BookmarkViewHolder vh;
        // A null convertView means a new row: inflate it and cache its child views. Otherwise
        // reuse the holder stored in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.hide_listview_item, null);
            vh = new BookmarkViewHolder(this);
            vh.icon = (ImageView) convertView.findViewById(R.id.url_icon);
            vh.title = (LeoTextView) convertView
                    .findViewById(R.id.bookmark_title);
            vh.url = (LeoTextView) convertView.findViewById(R.id.bookmark_url);
            vh.selectButton = (ImageView) convertView
                    .findViewById(R.id.selsect_button);
            // Storing the holder in the tag lets later binds of this recycled view skip
            // findViewById.
            convertView.setTag(vh);
        } else {
            vh = (BookmarkViewHolder) convertView.getTag();
        }
        vh.title.setText(cur_item.referer);
        vh.url.setText(cur_item.source);
        // A category of exactly "0" picks hot_site_edit. Any other value, null included, picks
        // hot_site_selected. The lookup is by name, so it yields 0 if the drawable is absent.
        int iconIde = ("0".equals(cur_item.category)) ? context
                .getResources().getIdentifier("hot_site_edit", "drawable",
                        context.getPackageName()) : context.getResources()
                .getIdentifier("hot_site_selected", "drawable", context.getPackageName());
        vh.selectButton.setImageResource(iconIde);

        ImageView icon = vh.icon;
        // Reset to the default first, because a recycled row may still show the previous item's
        // icon.
        icon.setImageResource(R.drawable.add_success_default);
        // Only items whose totalSize is exactly 5 go on to icon loading. All others keep the
        // default image.
        if (cur_item.totalSize != 5) {
            return convertView;
        }
        switch (cur_item.errorCode) {
            case 1:
                icon.setImageResource(R.drawable.add_success_default);
                // For errorCode 1, the icon address is derived from the page url. That address is
                // passed both to displayImage and to loadIcon.
                if (!BrowserUtils.isEmpty(cur_item.url)) {
                    URL domain = BrowserUtils.getIconUri(cur_item.url);
                    if (domain != null) {
                        loadImageSafely(icon, domain.toString(), 0);
                        BrowserUtils.loadIcon(domain.toString(), icon, icon);
                    }
                }
                break;
            case -5:
            case -1:
                // Here name is a drawable resource name. If no such drawable exists, getIdentifier
                // returns 0.
                icon.setImageResource(context.getResources().getIdentifier(
                        cur_item.name, "drawable", context.getPackageName()));
                break;
            case -3:
                // Here name is used unchanged as the image address.
                if (!BrowserUtils.isEmpty(cur_item.name)) {
                    loadImageSafely(icon, cur_item.name,
                            R.drawable.add_success_default);
                }
                break;
            case -6:
            case -2:
                if (!BrowserUtils.isEmpty(cur_item.name)) {
                    String url = "file://" + cur_item.name;
                    loadImageSafely(icon, url, R.drawable.add_success_default);
                }
                break;
            case 2:
                if (!BrowserUtils.isEmpty(cur_item.name)) {
                    loadImageSafely(icon, cur_item.name,
                            R.drawable.add_success_default);
                }
                break;
            // Any other errorCode keeps the default icon set above.
            default:
                break;
        }
        return convertView;
    }

    /**
     * Skips empty addresses. It also catches any exception from displayImage and only prints it,
     * so one bad address cannot abort row binding.
     */
    private static void loadImageSafely(ImageView icon, String url, int def) {
        if (!BrowserUtils.isEmpty(url)) {
            try {
                BrowserUtils.displayImage(url, icon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
