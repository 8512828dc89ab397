/*
 * Re-queries the download task table whenever the watched content changes and receives the result
 * in onCursorLoaded. That method sums the speed of running tasks, refreshes the speed and capacity
 * display, and swaps the cursor into the activity's list adapter.
 */
package com.leo.browser.download;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

final class DownloadChangeObserver extends ContentObserver implements CursorCallback {
    final DownloadActivity activity;
    
    public DownloadChangeObserver(DownloadActivity activity) {
        super(new Handler());
        this.activity = activity;
    }
    
    @Override
    public boolean deliverSelfNotifications() {
        // Returning true means changes this app reports itself also trigger onChange.
        return true;
    }
    
    @Override
    public void onChange(boolean selfChange) {
    	// Matches rows with down_type 0 or a state from 0 to 3, so state 4 rows appear only when
    	// their down_type is 0.
    	String selection = "down_type = ? OR ( state in (?,?,?,?))";
		String[] selectionArgs = { 
				String.valueOf(0),
				String.valueOf(0),
				String.valueOf(1),
				String.valueOf(2),
				String.valueOf(3),
		};
        // This observer is passed as the callback, so the cursor comes back through
        // onCursorLoaded.
        activity.downloadManager.queryTasks(0, null, selection, selectionArgs, "_id desc", this);
    }

    @Override
    public void onCursorLoaded(Cursor cursor) {
        if (cursor != null) {
            int totalSpeed = 0;
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int state = cursor.getInt(cursor.getColumnIndex("state"));
                    // Only state 0 rows add their speed; for example, two such rows at 100 and 250
                    // give 350.
                    if (state == 0) {
                        int speed = cursor.getInt(cursor.getColumnIndex("speed"));
                        totalSpeed += speed;
                    }
                    cursor.moveToNext();
                }
            } catch (Exception e) {
            }
            // A read error stops the sum early, but the display is still refreshed with what was
            // added so far.
            DownloadActivity.showDownloadSpeed(activity, totalSpeed);
            activity.updateCapacity();
            // update adapter
            activity.adapter.changeCursor(cursor);
        }
    }
}
