/*
 * Runnable that carries a tab and one history entry; run() writes that entry through the history
 * store.
 */
package com.leo.browser.framework;

import com.leo.browser.bookmarkHistory.HistoryDao;
import com.leo.browser.bookmarkHistory.HistoryItem;
import com.leo.browser.setting.BrowserSettings;

/**
 * Saves a finished page to history, unless no-history mode is on.
 */
final class HistoryRecorder implements Runnable {
    final BrowserTab tab;
    final HistoryItem item;

    HistoryRecorder(BrowserTab tab, HistoryItem item) {
        this.tab = tab;
        this.item = item;
    }

    @Override
    public final void run() {
        // The setting is read when run() executes, so a mode change made after construction still
        // applies.
        if (!BrowserSettings.getInstance().isNoHistoryMode()) {
            HistoryDao.getInstance().saveHistory(item);
        }
    }
}
