/*
 * Reads and writes the browsing history table through DatabaseHelper. saveHistory trims the table
 * before each insert, so rows newer than the cutoff stay near one hundred. updateTitle passes a
 * title correction to HistoryTitleUpdater, which runs on its own thread.
 */
package com.leo.browser.bookmarkHistory;

import android.content.ContentValues;
import android.database.Cursor;

import com.leo.browser.database.DatabaseHelper;
import com.leo.browser.util.BrowserUtils;

public final class HistoryDao {
    private static HistoryDao instance;

    /**
     * Rows come newest first by _id; the caller must close the cursor.
     */
    public static Cursor queryHistory(String where, String[] args) {
        return DatabaseHelper.getInstance()
        		.queryTable("history_table", 
        				new String[] {"_id", "url", "title", "mark_date"}, where, null, null, null, "_id desc");
    }

    public static synchronized HistoryDao getInstance() {
    	HistoryDao historyDao;
        synchronized (HistoryDao.class) {
            if (instance == null) {
                instance = new HistoryDao();
            }
            historyDao = instance;
        }
        return historyDao;
    }

    public static void clearHistory() {
        // A null where clause removes every row.
        DatabaseHelper.getInstance().deleteRows("history_table", null, null);
    }

    public final void updateTitle(String url, String title) {
        new Thread(new HistoryTitleUpdater(this, url, title)).start();
    }

    public final boolean saveHistory(HistoryItem item) {
        boolean z = false;
        long cutoff = BrowserUtils.getHistoryCutoff();
        Cursor recent = queryHistory("mark_date>" + cutoff, null);
        int recentCount = recent.getCount();
        recent.close();
        // Example: with 120 rows newer than the cutoff, the delete keeps only the 99 of them with
        // the highest _id, and the insert below brings the count to 100. Rows at or before the
        // cutoff are not in the subquery, so they are deleted as well.
        if (recentCount > 99) {
            DatabaseHelper.getInstance().execSql(new StringBuilder(
            				"DELETE FROM history_table where _id not in (SELECT _id FROM history_table where mark_date > ")
            					.append(cutoff).append(" ORDER BY _id DESC limit 0,99)").toString());
        }
        try {
            ContentValues values = new ContentValues();
            values.put("url", item.url);
            values.put("title", item.title);
            // mark_date is stored as the decimal string of the item's markDate.
            values.put("mark_date", "" + item.getMarkDate());
            // insertRow returning -1 and an exception both give false.
            if (DatabaseHelper.getInstance().insertRow("history_table", "_id", values) > -1) {
                z = true;
            }
            return z;
        } catch (Exception e) {
            return false;
        }
    }
}
