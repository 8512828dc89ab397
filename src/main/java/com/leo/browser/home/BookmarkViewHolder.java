/*
 * Caches one bookmark row's icon, title, url and select views, plus the adapter that created the
 * row, for reuse through the view tag.
 */
package com.leo.browser.home;

import android.widget.ImageView;

import com.leo.browser.framework.ui.LeoTextView;

final class BookmarkViewHolder {
    public ImageView icon;
    public LeoTextView title;
    public LeoTextView url;
    public ImageView selectButton;
    final BookmarkListAdapter adapter;

    BookmarkViewHolder(BookmarkListAdapter bookmarklistadapter) {
        this.adapter = bookmarklistadapter;
    }
}
