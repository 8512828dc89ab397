/*
 * Reacts to handler messages 1 and 2 by walking the manager's push messages. For each one it
 * checks whether the icon file baseDir/push/ plus pullId plus fileSuffix already exists. If it
 * does not, it starts a PushImageTask to download the icon. If it does, it calls the manager's
 * showNotification when the hour of day is 8 or later and the message's shown field is "0". Other
 * message codes do nothing beyond the base handler.
 */
package com.leo.browser.data;

import android.os.Handler;
import android.os.Message;

import com.leo.browser.app.LeoApplication;

import java.io.File;
import java.util.Calendar;

final class PushHandler extends Handler {
    final PushMessageManager manager;

    PushHandler(PushMessageManager manager) {
        this.manager = manager;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 1) {
            for (int i = 0; i < this.manager.messages.size(); i++) {
                // The path matches the name PushImageTask writes, e.g. pullId 42 with suffix
                // ".png" gives baseDir/push/42.png.
                if (!new File(String.valueOf(this.manager.baseDir) + "/push/" + ((PushMessage) this.manager.messages.get(i)).pullId + ((PushMessage) this.manager.messages.get(i)).fileSuffix).exists()) {
                    // Arguments go URL first and pull id second, the order downloadImage reads
                    // them in.
                    new PushImageTask(this.manager).execute(new String[]{((PushMessage) this.manager.messages.get(i)).iconUrl, ((PushMessage) this.manager.messages.get(i)).pullId});
                } else {
                    int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                    // Hours 0 to 7 suppress the notification, and only a shown value equal to the
                    // string "0" qualifies.
                    if (hour >= 8 && hour <= 24 && "0".equals(((PushMessage) this.manager.messages.get(i)).shown)) {
                        LeoApplication.getInstance().getApplicationContext();
                        this.manager.showNotification();
                    }
                }
            }
        }

        if (message.what == 2) {
            // The hour is read once before the loop, so every message in this pass is judged
            // against the same hour.
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            for (int i = 0; i < this.manager.messages.size(); i++) {
                String str = ((PushMessage) this.manager.messages.get(0)).actionValue;
                str.substring(str.lastIndexOf("/") + 1);
                if (!new File(String.valueOf(this.manager.baseDir) + "/push/" + ((PushMessage) this.manager.messages.get(i)).pullId + ((PushMessage) this.manager.messages.get(i)).fileSuffix).exists()) {
                    PushImageTask task = new PushImageTask(this.manager);
                    String[] strArr = new String[2];
                    strArr[0] = ((PushMessage) this.manager.messages.get(i)).iconUrl;
                    strArr[1] = ((PushMessage) this.manager.messages.get(i)).pullId;
                    task.execute(strArr);
                } else if (hour >= 8 && hour <= 24 && "0".equals(((PushMessage) this.manager.messages.get(i)).shown)) {
                    LeoApplication.getInstance().getApplicationContext();
                    this.manager.showNotification();
                }
            }
        }
    }
}
