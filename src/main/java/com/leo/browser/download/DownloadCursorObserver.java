/*
 * Keeps the download list current. onChange starts an asynchronous query through the fragment's
 * download manager and passes this object as the callback. onCursorLoaded sums the speed of rows
 * whose state is 0, refreshes the title and capacity, then hands the cursor to the adapter.
 */
package com.leo.browser.download;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

final class DownloadCursorObserver extends ContentObserver implements CursorCallback {
    final DownloadDataFragment fragment;
    
    public DownloadCursorObserver(DownloadDataFragment fragment2) {
        // A Handler built here binds to the constructing thread's looper, so the observer must be
        // created on a thread that has one.
        super(new Handler());
        fragment = fragment2;
    }

    @Override
    public final void onCursorLoaded(Cursor c) {
    	if (c != null) {
    		// Reset before summing so each reload counts only the current rows; an exception
    		// mid-scan keeps the partial total.
    		fragment.speed = 0;
    		try {
    			c.moveToFirst();
    			while (!c.isAfterLast()) {
    				if (c.getInt(c.getColumnIndex("state")) == 0) {
    					fragment.speed += c.getInt(c.getColumnIndex("speed"));
    				}
    				c.moveToNext();
    			}
			} catch (Exception e) {
			}
			fragment.updateTitle();
			fragment.updateCapacity();
			fragment.adapter.changeCursor(c);
		}
    }

    @Override
    public final boolean deliverSelfNotifications() {
        
        // Returning true lets changes caused by this observer also reach onChange.
        return true;
    }

    @Override
    public final void onChange(boolean selfChange) {
        
        // Matches rows whose down_type is 0 or whose state is 0 to 3, newest id first.
        String selection = "down_type = ? OR ( state in (?,?,?,?))";
        String[] selectionArgs = new String[]{String.valueOf(0), 
        		String.valueOf(0), 
        		String.valueOf(1), 
        		String.valueOf(2),
        		String.valueOf(3)};
        fragment.downloadManager.queryTasks(0,
                null, selection, selectionArgs,
                "_id desc", this);
        
    }

}
