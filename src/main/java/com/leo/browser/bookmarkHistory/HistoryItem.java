/*
 * Holds one history entry's title, URL and timestamps; HistoryDao and SearchHistoryDao store its
 * url, title and markDate.
 */
package com.leo.browser.bookmarkHistory;

import android.text.TextUtils;

public final class HistoryItem {
    private long markDate;
    public int type;
    private long visitTime;
    public String title;
    public String url;

    public HistoryItem() {
    }

    public HistoryItem(String title, String url) {
        // An empty or null title falls back to the URL; HistoryTitleUpdater can later replace such
        // titles when they contain "http".
        if (TextUtils.isEmpty(title)) {
            this.title = url;
        } else {
            this.title = title;
        }
        this.url = url;
        this.markDate = System.currentTimeMillis();
    }

    /**
     * This constructor keeps the title as given, even when it is empty, and also records the visit
     * time.
     */
    public HistoryItem(String title, String url, long visitTime) {
        this.title = title;
        this.url = url;
        this.markDate = System.currentTimeMillis();
        this.visitTime = visitTime;
    }

    public final long getMarkDate() {
        return this.markDate;
    }

    public final void setMarkDate(long markDate) {
        this.markDate = markDate;
    }

    public final long getVisitTime() {
        return this.visitTime;
    }

    public final void setVisitTime(long visitTime) {
        this.visitTime = visitTime;
    }
}
