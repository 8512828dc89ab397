/*
 * Holds the four views of one bookmark row. BookmarkAdapter.bindView fills them in, and
 * updateHolder writes each row's data into them.
 */
package com.leo.browser.addshortcut;

import android.widget.ImageView;
import android.widget.TextView;

final class BookmarkViewHolder {

    TextView url;
    TextView title;
    ImageView icon;
    ImageView selectButton;

    final AddFromBookMarkeActivity activity;

    private BookmarkViewHolder(AddFromBookMarkeActivity bookMarkeActivity) {
        activity = bookMarkeActivity;
    }

    BookmarkViewHolder(AddFromBookMarkeActivity bookMarkeActivity, byte dummy) {
        this(bookMarkeActivity);
    }
}
