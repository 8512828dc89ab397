/*
 * Static helpers that store hot-video items in hotvideo_table through DatabaseHelper and read them
 * all back. insertVideo copies each item field into the column of the same name, with id going
 * into _id. getAllVideos walks the whole table and rebuilds one HotVideoItem per row. Neither
 * method needs getInstance, which only creates the singleton and loads the default shared
 * preferences.
 */
package com.leo.browser.home;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.leo.browser.app.LeoApplication;
import com.leo.browser.database.DatabaseHelper;
import com.leo.browser.home.hotvideo.HotVideoItem;

import java.util.ArrayList;

public final class HotVideoDao {

    /**
     * Set only by getInstance and not read anywhere in this class.
     */
    private static SharedPreferences preferences;
    private static HotVideoDao instance;

    private HotVideoDao() {
    }


    /**
     * Returns the insertRow result, or -1 when building the values or inserting throws; the
     * exception is dropped without being logged.
     */
    public static long insertVideo(HotVideoItem item) {
        long result = -1;
        try {
            ContentValues values = new ContentValues();
            values.put("_id", item.id);
            values.put("path", item.path);
            values.put("img", item.img);
            values.put("title", item.title);
            values.put("username", item.username);
            values.put("count", item.count);
            values.put("imgtype", item.imgtype);
            values.put("time", item.time);
            result = DatabaseHelper.getInstance()
                    .insertRow("hotvideo_table", "_id",
                            values);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Synchronized, so concurrent first calls create a single instance; the preferences are loaded
     * only together with that first creation.
     */
    public static synchronized HotVideoDao getInstance() {
        if (null == instance) {
            instance = new HotVideoDao();
            preferences = PreferenceManager
                    .getDefaultSharedPreferences(LeoApplication.getInstance());
        }
        return instance;
    }

	/**
	 * Returns an empty list, never null, when the query gives no cursor or no rows. Rows come in
	 * whatever order the query yields, because no sort order is passed.
	 */
	public static ArrayList getAllVideos() {
		String[] projection = new String[] { "_id",
				"path", "img",
				"title", "username",
				"count", "imgtype",
				"time"};

        Cursor cursor = DatabaseHelper.getInstance().queryTable(
                "hotvideo_table", projection, null, null, null, null,
                null);
        ArrayList list = new ArrayList();

        if (cursor != null && cursor.getCount() > 0) {

            try {
                cursor.moveToFirst();
                // Loops over the row count taken up front. Calling moveToNext before add is
                // harmless, because the item was already filled from the current row.
                for (int i = 0; i < cursor.getCount(); i++) {

                    HotVideoItem mHotVideoItem = new HotVideoItem();
                    mHotVideoItem.id = cursor.getString(cursor
                            .getColumnIndex("_id"));
                    mHotVideoItem.path = cursor.getString(cursor
                            .getColumnIndex("path"));
                    mHotVideoItem.img = cursor.getString(cursor
                            .getColumnIndex("img"));
                    mHotVideoItem.title = cursor.getString(cursor
                            .getColumnIndex("title"));
                    mHotVideoItem.username = cursor.getString(cursor
                            .getColumnIndex("username"));
                    mHotVideoItem.count = cursor.getString(cursor
                            .getColumnIndex("count"));
                    mHotVideoItem.imgtype = cursor.getString(cursor
                            .getColumnIndex("imgtype"));
                    mHotVideoItem.time = cursor.getString(cursor
                            .getColumnIndex("time"));

                    cursor.moveToNext();
                    list.add(mHotVideoItem);
                }
            } catch (Exception e) {
                // If reading a row throws, the items read so far are still returned.
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        } else if (cursor != null) {
            // An empty cursor is closed here, because the finally block above is reached only for
            // a cursor that has rows.
            cursor.close();
        }

        return list;
    }


}
