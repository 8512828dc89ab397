/*
 * Saves search history entries and caps the search history table before each insert.
 */
package com.leo.browser.bookmarkHistory;

import android.content.ContentValues;
import android.database.Cursor;

import com.leo.browser.database.DatabaseHelper;

public final class SearchHistoryDao {
    private static SearchHistoryDao instance = null;

    public static synchronized SearchHistoryDao getInstance() {
    	SearchHistoryDao searchHistoryDao;
        synchronized (SearchHistoryDao.class) {
            if (instance == null) {
                instance = new SearchHistoryDao();
            }
            searchHistoryDao = instance;
        }
        return searchHistoryDao;
    }

    public final boolean saveSearchHistory(HistoryItem item) {
        Cursor cursor = DatabaseHelper.getInstance().queryTable("search_history_table", 
        		new String[]{"_id", "url", "title", "mark_date"}, null, null, null, null, "_id desc");
        // Only the row count is used, so the cursor is closed right away.
        int count = cursor.getCount();
        cursor.close();
        // Example: with 130 rows, only the 99 with the highest _id survive and the insert brings
        // the count to 100; with 99 rows or fewer nothing is deleted.
        if (count > 99) {
            DatabaseHelper.getInstance().execSql(
            		"DELETE FROM search_history_table where _id not in (SELECT _id FROM search_history_table ORDER BY _id DESC limit 0,99)");
        }
        try {
            ContentValues values = new ContentValues();
            values.put("url", item.url);
            values.put("title", item.title);
            values.put("mark_date", "" + item.getMarkDate());
            // A failed insert (-1) and an exception both give false.
            if (DatabaseHelper.getInstance().insertRow("search_history_table", "_id", values) > -1) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
