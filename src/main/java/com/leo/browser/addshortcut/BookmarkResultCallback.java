/*
 * Receives the outcome of a bookmark shortcut request and updates the row at
 * activity.selectedPosition. On success it shows a toast, marks the bookmark selected in
 * BookmarkManager by the id kept in its visit-time field, sets type to 10, refreshes the adapter
 * and logs analytics. On failure it shows the given message, and for a row still at type 0 it
 * applies the same marking.
 */
package com.leo.browser.addshortcut;

import com.cool.pro.coolbrowser.R;
import com.leo.common.callback.ItemInfo;
import com.leo.browser.bookmarkHistory.BookmarkManager;
import com.leo.browser.bookmarkHistory.HistoryItem;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.util.BrowserUtils;

final class BookmarkResultCallback implements ItemInfo {
    final BookmarkItemClickListener listener;

    BookmarkResultCallback(BookmarkItemClickListener itemClickListener) {
        listener = itemClickListener;
    }

    @Override
    public final void onSuccess() {
        BrowserUtils.showToast(listener.activity, listener.activity.getString(R.string.addshotrcut_success));
        // The getInstance result is not kept; markSelectedById is called on the class.
        BookmarkManager.getInstance();
        BookmarkManager.markSelectedById(((HistoryItem) listener.activity.bookmarks.get(listener.activity.selectedPosition)).getVisitTime(), true);
        ((HistoryItem) listener.activity.bookmarks.get(listener.activity.selectedPosition)).type = 10;
        listener.activity.bookmarkAdapter.notifyDataSetChanged();
        SdkWrapper.addEvent(listener.activity, "add_from_bookmark", "suc_times");
        SdkWrapper.addEvent(listener.activity, "add_from_bookmark_urls", ((HistoryItem) listener.activity.bookmarks.get(listener.activity.selectedPosition)).url);
    }

    @Override
    public final void onFailure(String urlTip) {
        BrowserUtils.showToast(listener.activity, urlTip);
        // For example, a row loaded with is_selected 0 that fails is still marked and shown as
        // added. A row already at 10 only gets the toast.
        if (((HistoryItem) listener.activity.bookmarks.get(listener.activity.selectedPosition)).type == 0) {
            BookmarkManager.getInstance();
            BookmarkManager.markSelectedById(((HistoryItem) listener.activity.bookmarks.get(listener.activity.selectedPosition)).getVisitTime(), true);
            ((HistoryItem) listener.activity.bookmarks.get(listener.activity.selectedPosition)).type = 10;
            listener.activity.bookmarkAdapter.notifyDataSetChanged();
        }
    }
}
