/*
 * Runnable started by HistoryDao.updateTitle that writes a new title into the history rows for one
 * URL.
 */
package com.leo.browser.bookmarkHistory;

import android.content.ContentValues;

import com.leo.browser.database.DatabaseHelper;

final class HistoryTitleUpdater implements Runnable {
    final HistoryDao owner;
    final String url;
    final String title;

    HistoryTitleUpdater(HistoryDao historyDao, String url, String title) {
        this.owner = historyDao;
        this.url = url;
        this.title = title;
    }

    @Override
    public final void run() {
        ContentValues values = new ContentValues();
        values.put("title", this.title);
        // Only rows whose title contains "http" change, such as rows saved with the URL as their
        // title; a row titled "News" for the same URL keeps its title. SQLite's LIKE ignores ASCII
        // case.
        DatabaseHelper.getInstance().updateRows("history_table", values, "title Like '%http%' and url= ?", new String[]{this.url});
    }
}
