/*
 * Feeds a grid of site tiles from a list of DownloadInfo, one cell per entry. Each cell shows
 * referer as the title with url below it, and shows the delete image only while the entry's paused
 * flag is set. The icon source is chosen from errorCode. Clicks on the delete image go through
 * GridItemClickListener to the MostItemDataCallback given at construction.
 */
package com.leo.browser.home;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.home.hotvideo.DownloadInfo;
import com.leo.browser.util.BrowserUtils;
import com.leo.core.callback.MostItemDataCallback;

import java.net.URL;
import java.util.List;

public final class MostVisitedGridAdapter extends BaseAdapter {
    private Context context;
    private List<DownloadInfo> items;
    private LayoutInflater inflater;
    MostItemDataCallback itemCallback;
    private LeoHomeView homeView;


    /**
     * The list is kept by reference, so changes to it appear once the grid redraws. A null list
     * gives a count of 0.
     */
    public MostVisitedGridAdapter(LeoHomeView homeView, Context context, List<DownloadInfo> downloadInfos, MostItemDataCallback callback) {
        this.context = context;
        this.items = downloadInfos;
        this.itemCallback = callback;
        this.homeView = homeView;
        this.inflater = LayoutInflater.from(this.context);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
    }

    public final int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    /**
     * position must lie within the list; a null list gives null.
     */
    public final Object getItem(int position) {
        return this.items == null ? null : (DownloadInfo) this.items.get(position);
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        GridItemViewHolder holder;
        View view;
        DownloadInfo item = (DownloadInfo) this.items.get(position);

        // New cells are inflated and their views cached in a GridItemViewHolder tag; recycled
        // cells reuse that holder.
        if (convertView == null) {
            holder = new GridItemViewHolder(this);
            convertView = this.inflater.inflate(R.layout.grid_item, null);
            holder.parentLayout = (RelativeLayout) convertView.findViewById(R.id.parent_layout);
            holder.itemInfo = (LinearLayout) convertView.findViewById(R.id.item_info);
            holder.iconView = (ImageView) convertView.findViewById(R.id.item_imagesa);
            holder.titleView = (TextView) convertView.findViewById(R.id.item1_text);
            holder.urlView = (TextView) convertView.findViewById(R.id.item2_text);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.delete_img);
            convertView.setTag(holder);
            view = convertView;
        } else {
            holder = (GridItemViewHolder) convertView.getTag();
            view = convertView;
        }
        holder.titleView.setText(((DownloadInfo) this.items.get(position)).referer);
        holder.urlView.setText(((DownloadInfo) this.items.get(position)).url);

        holder.deleteView.setVisibility(item.paused ? View.VISIBLE : View.GONE);
        // A new listener is made on each call so it carries the current position, since a recycled
        // cell may have shown another entry.
        holder.deleteView.setOnClickListener(new GridItemClickListener(MostVisitedGridAdapter.this, position));

        ImageView imgNormal = holder.iconView;
        ImageView imgBackground = holder.iconView;
        // The placeholder is set first so a recycled cell never keeps the previous entry's icon
        // while a load is pending or when no source applies. imgNormal and imgBackground are the
        // same view.
        imgBackground.setImageResource(R.drawable.add_success_default);

        // errorCode picks the icon. For -3 and 2, name goes straight to displayImage; for -2, name
        // is a local file path; for -1, name is a drawable resource name. For 1, the code
        // recordVisit stores, the site icon is fetched for url; any other code keeps the
        // placeholder.
        switch (item.errorCode) {
            case -3:
                if (!BrowserUtils.isEmpty(item.name)) {
                    BrowserUtils.displayImage(item.name, imgNormal);
                    return view;
                }
                return view;
            case -2:
                if (!BrowserUtils.isEmpty(item.name)) {
                    BrowserUtils.displayImage("file://" + item.name, imgNormal);
                    return view;
                }
                return view;
            case -1:
                imgNormal.setImageResource(this.context.getResources().getIdentifier(item.name, "drawable", this.context.getPackageName()));
                return view;
            case 1:
                imgNormal.setImageResource(R.drawable.add_success_default);
                if (!BrowserUtils.isEmpty(item.url)) {
                    URL url = BrowserUtils.getIconUri(item.url);
                    // When getIconUri gives null, the placeholder stays.
                    if (url != null) {
                        BrowserUtils.loadSiteIcon(url.toString(), imgBackground);
                        return view;
                    }
                    return view;
                }
                return view;
            case 2:
                if (!BrowserUtils.isEmpty(item.name)) {
                    BrowserUtils.displayImage(item.name, imgNormal);
                    return view;
                }
                return view;
            default:
                return view;
        }
    }
}
