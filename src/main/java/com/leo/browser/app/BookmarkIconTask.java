/*
 * Runnable that swaps the address bar's bookmark icon between a plain and a done drawable. The
 * choice is fixed by the flag captured when the task is built, not read at run time.
 */
package com.leo.browser.app;

import com.cool.pro.coolbrowser.R;

final class BookmarkIconTask implements Runnable{
    final LeoBrowserActivity activity;
    final boolean bookmarked;

    BookmarkIconTask(LeoBrowserActivity parent, boolean bookmarked) {
        this.activity = parent;
        this.bookmarked = bookmarked;
    }

    @Override
    public void run() {
        // True selects add_bookmarks_bar_btn_done, false the plain add_bookmarks_bar_btn.
        if(bookmarked) {
            activity.addressBar.changeBookmarkIcon(R.drawable.add_bookmarks_bar_btn_done);

        } else {
            activity.addressBar.changeBookmarkIcon(R.drawable.add_bookmarks_bar_btn);
        }
    }
}
