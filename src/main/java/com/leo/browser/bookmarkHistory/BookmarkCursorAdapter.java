/*
 * Binds bookmark rows from a cursor into list items, showing title, URL, an icon and, in edit
 * mode, a selection mark. newView inflates a row and stores its child views in an ItemViewHolder
 * tag. bindView fills that holder from the current cursor row, reading the fragment's editMode,
 * selectedItems, imageLoader and displayOptions. The cursor arrives later through swapCursor,
 * called by the fragment's load and delete tasks.
 */
package com.leo.browser.bookmarkHistory;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.util.BrowserUtils;

import java.net.URL;

final class BookmarkCursorAdapter extends CursorAdapter {
    final BookmarkFragment fragment;

    public BookmarkCursorAdapter(BookmarkFragment bookmarkFragment, Context context) {
        // Starts with no cursor and with auto-requery off, so rows appear only after a task swaps
        // a cursor in.
        super(context, null, false);
        this.fragment = bookmarkFragment;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        try {
            ItemViewHolder holder = (ItemViewHolder) view.getTag();
            Integer id = Integer.valueOf(cursor.getInt(cursor.getColumnIndex("_id")));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String url = cursor.getString(cursor.getColumnIndex("url"));
            holder.titleView.setText(title);
            holder.urlView.setText(url);
            // The row id is kept on the URL view's tag, so the click listener can add or remove
            // this bookmark in selectedItems without touching the cursor.
            holder.urlView.setTag(id);
            // Views are recycled, so each branch sets the button state; leaving either out would
            // keep the mark of a previous row.
            if (this.fragment.editMode) {
                if (this.fragment.selectedItems.containsKey(id)) {
                    holder.selectButton.setImageResource(R.drawable.pic_choose_active);
                } else {
                    holder.selectButton.setImageResource(R.drawable.pic_choose_normal);
                }
                holder.selectButton.setVisibility(View.VISIBLE);
            } else {
                holder.selectButton.setVisibility(View.GONE);
            }
            // A URL with no icon address shows the default icon.
            URL fetchUrl = BrowserUtils.getIconUri(url);
            if (fetchUrl != null) {
                this.fragment.imageLoader.displayImage(fetchUrl.toString(), holder.icon, this.fragment.displayOptions);
            } else {
                this.fragment.imageLoader.displayImage(null, holder.icon, this.fragment.displayOptions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_history_item, parent, false);
        // The tag is set here because bindView reads the holder back from it.
        ItemViewHolder tag = new ItemViewHolder(this.fragment, (byte) 0);
        view.setTag(tag);
        tag.icon = (ImageView) view.findViewById(R.id.url_icon);
        tag.titleView = (TextView) view.findViewById(R.id.bookmark_title);
        tag.urlView = (TextView) view.findViewById(R.id.bookmark_url);
        tag.selectButton = (ImageView) view.findViewById(R.id.selsect_button);
        return view;
    }
}
