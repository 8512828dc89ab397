/*
 * List adapter for the address hint rows. setItems keeps the caller's list itself rather than a
 * copy, and notifyDataSetChanged must follow for the list to redraw. getView inflates
 * suggestion_item, caches its views in a SuggestionViewHolder, and fills the icon, title and URL
 * from a UrlRecord.
 */
package com.leo.browser.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.home.hotvideo.UrlRecord;

import java.util.ArrayList;

final class SuggestionAdapter extends BaseAdapter {

    final LeoBrowserActivity activity;
    /**
     * Starts empty, so getCount is 0 before the first setItems.
     */
    private ArrayList items = new ArrayList();
    private Context context;

    public SuggestionAdapter(LeoBrowserActivity mainactivity, Context c) {
        super();
        activity = mainactivity;
        context = c;
    }

    public final void setItems(ArrayList arraylist) {
        items = arraylist;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int i) {
        // Returns null when there are no items; any other out-of-range index throws from
        // ArrayList.get.
        if (items.size() == 0) {
            return null;
        } else {
            return items.get(i);
        }
    }

    @Override
    public final long getItemId(int i) {
        // Every row reports id 0.
        return 0L;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        SuggestionViewHolder holder;
        // A new row gets a holder stored as its tag, while a recycled row reuses the holder in its
        // tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.suggestion_item, viewgroup, false);
            holder = new SuggestionViewHolder(activity, (byte) 0);
            view.setTag(holder);
            holder.icon = (ImageView) view.findViewById(R.id.url_icon);
            holder.title = (TextView) view.findViewById(R.id.bookmark_title);
            holder.url = (TextView) view.findViewById(R.id.bookmark_url);
            holder.fillButton = view.findViewById(R.id.fill_btn);
        } else {
            holder = (SuggestionViewHolder) view.getTag();
        }
        UrlRecord item = (UrlRecord) items
                .get(i);
        // A url of "search" marks a search-term row and gets the search icon; every other row gets
        // the web icon.
        if (item.url.equals("search")) {
            holder.icon.setImageResource(R.drawable.search_icon);
        } else {
            holder.icon.setImageResource(R.drawable.web_icon);
        }
        holder.title.setText(item.title);
        holder.url.setText(item.url);
        // Stores the record's count as the tag of the URL view.
        holder.url.setTag(Integer.valueOf(item.count));
        // Attaches a new listener on every bind, so the fill button acts on the item a recycled
        // row currently shows.
        holder.fillButton.setOnClickListener(new SuggestionClickListener(
                this, item));
        return view;
    }
}
