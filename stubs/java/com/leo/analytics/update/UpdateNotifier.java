/*
 * Stand-in for the download notification of the maker's LeoAgent update engine: shows the
 * download's percent while the update screen is closed.
 */
package com.leo.analytics.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public class UpdateNotifier {
    static final int NOTIFICATION_ID = 0x1eab;

    private final Context context;
    private boolean showing;

    UpdateNotifier(Context context) {
        this.context = context;
    }

    public void showProgress(int percent) {
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(percent + "%")
                .setProgress(100, percent, false)
                .setOngoing(true)
                .build();
        manager().notify(NOTIFICATION_ID, notification);
        showing = true;
    }

    public void dismiss() {
        manager().cancel(NOTIFICATION_ID);
        showing = false;
    }

    boolean isShowing() {
        return showing;
    }

    private NotificationManager manager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
