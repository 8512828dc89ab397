/*
 * Checks on a background thread whether the current tab's page URL is bookmarked, and passes the
 * answer to that tab's listener. TabManager.switchToTab starts it after showing a web view. The
 * query matches the URL exactly through BookmarkManager, errors are only printed, and the cursor
 * is closed in the finally block.
 */
package com.leo.browser.framework;

import android.database.Cursor;

import com.leo.browser.bookmarkHistory.BookmarkManager;
import com.leo.browser.explorer.LeoWebview;

final class BookmarkStateChecker implements Runnable {
    final TabManager tabManager;

    BookmarkStateChecker(TabManager tabManager) {
        this.tabManager = tabManager;
    }

    @Override
    public final void run() {
        // Reads currentTab when the thread runs, not when it was created, and assumes that tab is
        // showing a LeoWebview.
        String url = ((LeoWebview)tabManager.currentTab.getCurrentView()).getUrl();
        Cursor cursor = null;

        try {
            cursor = BookmarkManager.getInstance().queryBookmarks("url= ?", new String[]{url});
            if (cursor != null && cursor.getCount() > 0) {
                tabManager.currentTab.notifyListenerStatus(true);
            } else {
                tabManager.currentTab.notifyListenerStatus(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
