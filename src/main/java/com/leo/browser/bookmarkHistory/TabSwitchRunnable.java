/*
 * Selects the activity's tabIndex page; onCreate posts it with a 500 ms delay when the start tab
 * is not 0.
 */
package com.leo.browser.bookmarkHistory;

final class TabSwitchRunnable implements Runnable {
    final BookmarkHistoryActivity activity;

    TabSwitchRunnable(BookmarkHistoryActivity bookmarkHistoryActivity) {
        this.activity = bookmarkHistoryActivity;
    }

    @Override
    public final void run() {
        this.activity.pager.setCurrentItem(this.activity.tabIndex);
    }
}
