package com.leo.browser.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.leo.browser.util.SearchNotifier;

/**
 * Receives the taps on the app's notifications: the trends refresh button of the search
 * notification, the privacy-app promotion (data = its APK) and a finished download (data = the
 * file, type = its MIME type). The last two open the data with ACTION_VIEW, which opens the file
 * or installs the APK.
 */
public class NotifiactionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.cool.coolbrowser.trends.refresh".equals(action)) {
            SearchNotifier.getInstance(context).showNotifications();
        } else if ("com.cool.coolbrowser.privacyservice.noti".equals(action)
                || "com.cool.coolbrowser.download.completed".equals(action)) {
            Intent view = new Intent(Intent.ACTION_VIEW);
            view.setDataAndType(intent.getData(), intent.getType());
            view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
