/*
 * Observer that the activity registers on the skin URI in onCreate and removes in onDestroy; its
 * callbacks run on the given Handler.
 */
package com.leo.browser.bookmarkHistory;

import android.database.ContentObserver;
import android.os.Handler;

final class HistoryContentObserver extends ContentObserver {
    final BookmarkHistoryActivity activity;

    HistoryContentObserver(BookmarkHistoryActivity bookmarkHistoryActivity, Handler handler) {
        super(handler);
        this.activity = bookmarkHistoryActivity;
    }
}
