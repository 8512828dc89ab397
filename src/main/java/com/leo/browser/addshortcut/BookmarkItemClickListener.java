/*
 * On a row tap, records the position and wraps the bookmark in a DownloadInfo. If
 * BrowserUtils.checkShortcutUrl accepts its URL, it posts the wrapper as a sticky HomeHolder event
 * with a BookmarkResultCallback.
 */
package com.leo.browser.addshortcut;

import android.view.View;
import android.widget.AdapterView;

import com.leo.browser.bookmarkHistory.HistoryItem;
import com.leo.browser.event.HomeHolder;
import com.leo.browser.home.hotvideo.DownloadInfo;
import com.leo.browser.util.BrowserUtils;

import de.greenrobot.event.EventBus;

final class BookmarkItemClickListener implements AdapterView.OnItemClickListener {
    final AddFromBookMarkeActivity activity;

    BookmarkItemClickListener(AddFromBookMarkeActivity bookMarkeActivity) {
        activity = bookMarkeActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Stored first, because BookmarkResultCallback finds the row again by this index when the
        // result comes back.
        activity.selectedPosition = position;
        HistoryItem bookmark = (HistoryItem) activity.bookmarks.get(position);
        DownloadInfo down = new DownloadInfo();
        down.url = bookmark.url;
        down.name = "";
        // The title travels in referer, and errorCode 2 is the same type value the page bridge
        // passes to ShortcutTask.
        down.referer = bookmark.title;
        down.errorCode = 2;
        if (BrowserUtils.checkShortcutUrl(down.url, activity)) {
            // postSticky keeps the event so that a subscriber registering later still receives it.
            EventBus.getDefault().postSticky(new HomeHolder(down, new BookmarkResultCallback(this)));
        }
    }
}
