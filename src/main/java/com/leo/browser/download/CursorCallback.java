package com.leo.browser.download;

import android.database.Cursor;

/**
 * Receives the cursor of an asynchronous task query on DownloadTaskProvider.
 */
public interface CursorCallback {
    /**
     * Runs on the query handler's thread. The cursor may be null, and the implementer must close
     * it.
     */
    void onCursorLoaded(Cursor cursor);
}
