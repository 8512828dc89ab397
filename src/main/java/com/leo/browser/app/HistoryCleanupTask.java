/*
 * Trims browsing history through DatabaseHelper.execSql, which swallows SQL errors.
 */
package com.leo.browser.app;

import com.leo.browser.database.DatabaseHelper;

final class HistoryCleanupTask implements Runnable {
    final LeoBrowserActivity activity;
    final long markDate;

    HistoryCleanupTask(LeoBrowserActivity parent, long markDate) {
        this.activity = parent;
        this.markDate = markDate;
    }

    @Override
    public void run() {
        // Deletes rows whose mark_date is below markDate, except the 99 highest _ids among them.
        // Example: with 150 such rows, the 51 with the lowest _ids go and newer rows are
        // untouched.
        DatabaseHelper.getInstance().execSql(
                "DELETE FROM history_table where _id not in "
                        + "(SELECT _id FROM history_table where mark_date < " + markDate
                        + " ORDER BY _id DESC limit 0,99) and "
                        + "+ mark_date < " + markDate);
    }
}
