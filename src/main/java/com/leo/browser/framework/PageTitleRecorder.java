package com.leo.browser.framework;

import android.text.TextUtils;
import android.webkit.WebView;

import com.leo.browser.bookmarkHistory.HistoryDao;

/**
 * Stores the title of a finished page on its history row. url is the address the page finished
 * with; a page without a title changes nothing.
 */
final class PageTitleRecorder implements Runnable {
    final BrowserTab tab;
    final String url;
    final WebView view;

    PageTitleRecorder(BrowserTab tab, String url, WebView view) {
        this.tab = tab;
        this.url = url;
        this.view = view;
    }

    @Override
    public final void run() {
        String title = view.getTitle();
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
            HistoryDao.getInstance().updateTitle(url, title);
        }
    }
}
