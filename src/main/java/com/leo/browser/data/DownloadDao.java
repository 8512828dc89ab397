/*
 * Stores download URLs in the "apk_download_table" table through DatabaseHelper and reads them
 * back as PushHolder objects whose text field holds the URL. Both data methods are static, so the
 * singleton from getInstance holds no state. An insert failure yields -1, and a query failure
 * yields whatever rows were read before it.
 */
package com.leo.browser.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.leo.browser.database.DatabaseHelper;

import java.util.ArrayList;

public final class DownloadDao {

    private static DownloadDao singleton;

    private DownloadDao() {
    }

    public static synchronized DownloadDao getInstance() {
        if (singleton == null) {
            singleton = new DownloadDao();
        }

        return singleton;
    }

    /**
     * Any exception leaves rowId at its starting value of -1, so callers must treat -1 as a failed
     * insert.
     */
    public static long insertDownload(PushHolder download) { //插入下载信息
        long rowId = -1;
        try {
            final ContentValues values = new ContentValues();
            values.put("url", download.text);
            rowId = DatabaseHelper.getInstance().insertRow("apk_download_table", "url", values);
        } catch (Exception e) {
        }

        return rowId;
    }

	public static ArrayList queryDownloads() {
		String orderBy = null;

		Cursor cursor = DatabaseHelper.getInstance().queryTable(
                "apk_download_table", new String[]{"url"}, null, null,
				null, null, orderBy);
		ArrayList downloads = new ArrayList();
		try {
			if ((cursor != null) && (cursor.getCount() > 0)) {
				cursor.moveToFirst();
				// The loop is bounded by getCount rather than by the result of moveToNext. An
				// exception midway still returns the rows added so far, and the cursor is closed
				// in finally.
				for (int count = 0; count < cursor.getCount(); count++) {
					PushHolder push = new PushHolder();
					push.text = cursor.getString(cursor
							.getColumnIndex("url"));
					cursor.moveToNext();
					downloads.add(push);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}

		}
		return downloads;
	}
	
}
