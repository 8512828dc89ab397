/*
 * Content observer tied to AddFromBookMarkeActivity that delivers callbacks on the Handler it is
 * given; the activity registers it on the skin URI.
 */
package com.leo.browser.addshortcut;

import android.database.ContentObserver;
import android.os.Handler;

final class BookmarkContentObserver extends ContentObserver {
    final AddFromBookMarkeActivity activity;

    BookmarkContentObserver(AddFromBookMarkeActivity addFromBookMarkeActivity, Handler handler) {
        super(handler);
        activity = addFromBookMarkeActivity;
    }
}
