/*
 * Fills bookmark rows for AddFromBookMarkeActivity through the ViewHolderAdapter contract.
 * createHolder makes an empty BookmarkViewHolder, bindView looks up its views in the row layout,
 * and updateHolder writes one item's data into them. It reads the same list instance the activity
 * changes, so notifyDataSetChanged redraws rows from the current data. Icons come from the
 * activity's shared imageLoader and imageOptions.
 */
package com.leo.browser.addshortcut;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.ViewHolderAdapter;
import com.leo.browser.bookmarkHistory.HistoryItem;
import com.leo.browser.util.BrowserUtils;

import java.net.URL;
import java.util.List;

final class BookmarkAdapter extends ViewHolderAdapter {
    final AddFromBookMarkeActivity activity;
    private List items;
    private Context context;

    public BookmarkAdapter(AddFromBookMarkeActivity bookMarkeActivity, List list, Context context) {
        activity = bookMarkeActivity;
        items = list;
        this.context = context;
    }


    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final Object getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public final void bindView(View view, Object holder) {
        BookmarkViewHolder holder1 = (BookmarkViewHolder) holder;
        holder1.icon = (ImageView) view.findViewById(R.id.url_icon);
        holder1.title = (TextView) view.findViewById(R.id.bookmark_title);
        holder1.url = (TextView) view.findViewById(R.id.bookmark_url);
        holder1.selectButton = (ImageView) view.findViewById(R.id.selsect_button);
    }

    @Override
    public final void updateHolder(Object holder, int position) {
        BookmarkViewHolder holder1 = (BookmarkViewHolder) holder;
        HistoryItem bookmark = (HistoryItem) items.get(position);
        holder1.title.setText(bookmark.title);
        holder1.url.setText(bookmark.url);
        // The tag holds the bookmark id, which the activity stored in the visit-time field.
        holder1.url.setTag(Long.valueOf(bookmark.getVisitTime()));
        URL url1 = BrowserUtils.getIconUri(bookmark.url);
        // When no icon URL is derived, displaying null shows the empty-URI drawable from
        // imageOptions. The tag is cleared so a reused view no longer names an earlier row's icon.
        if (url1 != null) {
            activity.imageLoader.displayImage(url1.toString(), holder1.icon, activity.imageOptions);
            holder1.icon.setTag(url1.toString());
        } else {
            activity.imageLoader.displayImage(null, holder1.icon, activity.imageOptions);
            holder1.icon.setTag(null);
        }
        int btnImg;
        // Type 10 marks a bookmark that is already a shortcut and shows the clear_finish image;
        // any other value shows the add_window image.
        if (bookmark.type == 10) {
            btnImg = R.drawable.clear_finish;
        } else {
            btnImg = R.drawable.add_window;
        }
        holder1.selectButton.setImageResource(btnImg);
        holder1.selectButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.addshortcut_bybookmarke_item;
    }

    @Override
    public final long getItemIdAt(int position) {
        // Ids are list positions, so an id is not stable when the list changes.
        return position;
    }

    @Override
    public final Object createHolder() {
        return new BookmarkViewHolder(activity, (byte) 0);
    }

    @Override
    public final Context getAdapterContext() {
        return context;
    }
}
