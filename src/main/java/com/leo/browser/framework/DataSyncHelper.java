package com.leo.browser.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches for the user leaving the app with the home or recent-apps key (the system closes its
 * dialogs with that reason) and tells the callback, so screens can lock themselves again.
 * start() registers the watcher, stop() removes it.
 */
public class DataSyncHelper {
    static final String REASON = "reason";
    static final String REASON_HOME_KEY = "homekey";
    static final String REASON_RECENT_APPS = "recentapps";

    private final Context context;
    private final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private ActionCallback callback;
    private final BroadcastReceiver receiver = new HomeKeyReceiver();

    public DataSyncHelper(Context context) {
        this.context = context;
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    public void setListener(ActionCallback callback) {
        setCallback(callback);
    }

    public void start() {
        context.registerReceiver(receiver, filter);
    }

    public void stop() {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // never registered
        }
    }

    private final class HomeKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            String reason = intent.getStringExtra(REASON);
            if (callback != null && (REASON_HOME_KEY.equals(reason) || REASON_RECENT_APPS.equals(reason))) {
                callback.onHomeReset();
            }
        }
    }
}
