/*
 * Singleton Refreshable that rebuilds the search notifications. init stores the context and the
 * SearchNotifier and returns the single instance. Until init has run, runIfReady and refresh do
 * nothing, because both check the stored context first.
 */
package com.leo.browser.app;

import android.content.Context;

import com.leo.browser.framework.Refreshable;
import com.leo.browser.util.SearchNotifier;

public final class AppStateChecker implements Refreshable {
    private static Context appContext;
    private static SearchNotifier helper;
    private static final AppStateChecker INSTANCE = new AppStateChecker();

    private AppStateChecker() {
    }

    public static AppStateChecker init(Context context) {
        appContext = context;
        helper = SearchNotifier.getInstance(context);
        return INSTANCE;
    }

    public static void runIfReady(Refreshable refreshable) {
        if (appContext != null && refreshable != null) {
            refreshable.refresh();
        }
    }

    @Override
    public final void refresh() {
        // Runs only while search notifications are enabled. It cancels the current notifications
        // and then shows them again.
        if (appContext != null && SearchNotifier.isSearchNotifyEnabled()) {
            helper.cancelNotifications();
            helper.showNotifications();
        }
    }
}
