/*
 * Fetches one push message as JSON over HTTP, reconciles it with the row kept in push_table, keeps
 * the chosen message as the single entry of messages, and signals the handler with a code.
 * showNotification then builds a notification from that entry, so a fetch must have filled
 * messages first. The icon and downloaded files live under baseDir/push and the download path.
 * Entries older than seven days have those files deleted. fetchPush is synchronized on the
 * instance, so background fetches run one at a time.
 */
package com.leo.browser.data;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.LeoApplication;
import com.leo.browser.download.DownloadService;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.setting.BrowserSettings;
import com.leo.browser.util.BrowserUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushMessageManager {
    /**
     * Created lazily by getInstance; the synchronized getter ensures only one instance is made.
     */
    private static PushMessageManager instance;
    // 存储根目录
    File baseDir = new File(BrowserUtils.getDirPath(""));
    // 收到的推送消息
    List messages = new ArrayList();
    /**
     * Taken from the application when the singleton is constructed, so it is not tied to any
     * activity.
     */
    Context context = LeoApplication.getInstance().getApplicationContext();
    /**
     * A single-thread pool, so tasks submitted to it run one at a time in submission order.
     */
    public ExecutorService executor = Executors
            .newFixedThreadPool(1);
    /**
     * The handler receives code 0 on failure, 2 for an autodownload message and 1 for any other
     * action type.
     */
    private Handler handler = new PushHandler(this);
    private String response;

    private PushMessageManager() {
    }

    public static synchronized PushMessageManager getInstance() {
        if (instance == null) {
            instance = new PushMessageManager();
        }
        return instance;
    }

    /**
     * synchronized: a second fetch waits until the first one has finished.
     */
    public final synchronized void fetchPush(String url, String filename) {
        File baseFile = null;
        // 创建推送目录
        try {
            // Any error while creating the push directory is swallowed, and the fetch carries on.
            baseFile = new File(this.baseDir.getAbsolutePath().concat("/push"));
            if (!baseFile.exists()) {
                baseFile.mkdirs();
            }
            new File(baseFile, filename);
        } catch (Exception e) {
        }
        InputStream inputStream = null;
        ByteArrayOutputStream output = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url)
                    .openConnection();
            // Both timeouts are 10 s. Asking for identity encoding keeps the body uncompressed.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Accept-Encoding", "identity");
            int length = connection.getContentLength();//拿到资源数据长度
            output = new ByteArrayOutputStream();
            // Only a 200 reply is read; any other code ends the fetch without a handler message.
            if (connection.getResponseCode() == 200) {
                inputStream = connection.getInputStream();
                byte[] buffer = new byte[1024];
                int numberRead = 0;
                while ((numberRead = inputStream.read(buffer)) != -1) {
                    output.write(buffer, 0, numberRead);
                }
                // The body is decoded with the platform's default charset.
                response = output.toString();
                output.flush();
                String push = response;
                PushMessageTable.getInstance();
                List messages = PushMessageTable.queryMessages();
                try {
                    JSONObject jSONObject = new JSONObject(push);
                    // The fetch time is saved as soon as the body parses as an object, even if a
                    // field read below throws.
                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                            .putLong("pushtime", System.currentTimeMillis())
                            .commit();
                    // An empty object, "{}", passes the parse but adds no message and sends no
                    // handler message.
                    if (jSONObject.length() > 0) {
                        PushMessage data = new PushMessage();
                        // getString throws JSONException for a missing key; it is caught below, so
                        // a reply without, for example, "dialog" sends no handler message.
                        data.pullId = jSONObject.getString("pullId");
                        data.title = jSONObject.getString("title");
                        data.iconUrl = jSONObject.getString("icon");
                        data.content = jSONObject.getString("content");
                        data.actionValue = jSONObject.getString("action_value");
                        data.actionType = jSONObject.getString("action_type");
                        data.status = "1";
                        data.shown = "0";
                        data.fileSuffix = "txt";
                        data.time = System.currentTimeMillis();
                        data.dialog = jSONObject.getString("dialog");
                        // The three cases compare the first stored row with the new pullId.
                        // Example: stored "5", new "6" deletes the file baseDir/push/5txt, clears
                        // the table and inserts message 6.
                        if (messages.size() != 0
                                && !((PushMessage) messages.get(0)).pullId.equals(data.pullId)) {
                            if (messages.size() > 0) {
                                File file1 = new File(this.baseDir + "/push/"
                                        + ((PushMessage) messages.get(0)).pullId
                                        + ((PushMessage) messages.get(0)).fileSuffix);
                                if (file1.exists()) {
                                    file1.delete();
                                }
                            }
                            PushMessageTable.getInstance();
                            PushMessageTable.clearAll();
                            PushMessageTable.getInstance();
                            PushMessageTable.insertMessage(data);
                            this.messages.clear();
                            this.messages.add(data);
                        } else if (messages.size() != 0
                                && ((PushMessage) messages.get(0)).pullId
                                .equals(data.pullId)) {
                            this.messages.clear();
                            this.messages.add(messages.get(0));
                        } else if (messages.size() == 0) {
                            PushMessageTable.getInstance();
                            PushMessageTable.insertMessage(data);
                            this.messages.clear();
                            this.messages.add(data);
                        }
                        // 604800000 ms is seven days. A newly inserted message has the current
                        // time, so only a stored message kept for the same pullId can be this old.
                        if (System.currentTimeMillis()
                                - ((PushMessage) this.messages.get(0)).time > 604800000) {
                            File file2 = new File(this.baseDir + "/push/"
                                    + ((PushMessage) this.messages
                                    .get(0)).pullId
                                    + ((PushMessage) this.messages.get(0)).fileSuffix);
                            if (file2.exists()) {
                                file2.delete();
                            }
                        }
                        if (System.currentTimeMillis()
                                - ((PushMessage) this.messages.get(0)).time > 604800000) {
                            String str = ((PushMessage) this.messages.get(0)).actionValue;
                            // The downloaded file is named after the last path segment of
                            // actionValue; for ".../a/app.apk" that is the download path plus
                            // "app.apk".
                            File file3 = new File(BrowserUtils.getDownloadPath(context)
                                    + str.substring(str.lastIndexOf("/") + 1));
                            if (file3.exists()) {
                                file3.delete();
                            }
                        }

                        if (handler != null && !data.actionType.equals("autodownload")) {
                            Message message2 = handler.obtainMessage();
                            message2.what = 1;
                            handler.sendMessage(message2);
                        }
                        if (handler != null && data.actionType.equals("autodownload")) {
                            Message message2 = handler.obtainMessage();
                            message2.what = 2;
                            handler.sendMessage(message2);
                        }
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                } finally {
                    // The push.json file is removed whether or not parsing succeeded.
                    if (new File(this.baseDir + "/push/push.json").exists()) {
                        new File(this.baseDir + "/push/push.json").delete();
                    }
                }
            }
        } catch (Exception e) {
            // Network and stream errors send code 0 and log an event with the current network
            // type.
            if (handler != null) {
                Message message6 = handler.obtainMessage();
                message6.what = 0;
                handler.sendMessage(message6);
            }
            if (SdkWrapper.initialized) {
                SdkWrapper.addEvent(context, " Push", "get_fail-"
                        .concat(BrowserUtils.getNetworkType(context)));
            }
            e.printStackTrace();
        } finally {
            // The streams are closed in this finally block, on success and on error alike.
            try {
                if (output != null) {
                    output.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e5) {
                e5.printStackTrace();
            }
        }
    }

    public final void fetchInBackground() {
        // Each call starts a new thread; the synchronized fetchPush serializes them.
        new Thread(new PullRunnable(this)).start();
    }

    /**
     * 显示通知栏
     */
    public final void showNotification() {
        // Precondition: messages must hold at least one entry, otherwise get(0) below throws.
        PendingIntent pendingIntent = null;
        Intent intent = null;
        String packageName = null;
        try {
            // If the lookup fails, packageName stays null.
            packageName = this.context.getPackageManager()
                    .getPackageInfo(this.context.getPackageName(), 0)
                    .packageName;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // An actionType of "url" opens the address in the app's start activity with the message id
        // and a browse_type of "a1".
        if ("url".equals(((PushMessage) this.messages.get(0)).actionType)) {
            try {
                intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(((PushMessage) this.messages
                        .get(0)).actionValue));
                intent.putExtra("id",
                        ((PushMessage) this.messages.get(0)).pullId);
                intent.putExtra("browse_type", "a1");
                intent.setClassName(packageName,
                        "com.leo.browser.framework.ui.LeoStartActivity");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("autodownload".equals(((PushMessage) this.messages.get(0)).actionType)) {
            // "autodownload" builds a service intent for a download task; _path is the download
            // path plus the URL's last segment, and the message's dialog value is sent as the
            // referer.
            intent = new Intent(this.context, DownloadService.class)
                    .setAction("com.leobrowser.download.CREATE_TASK")
                    .putExtra("_id", ((PushMessage) this.messages.get(0)).pullId)
                    .putExtra("url",
                            ((PushMessage) this.messages.get(0)).actionValue)
                    .putExtra(
                            "_path",
                            BrowserUtils.getDownloadPath(this.context)
                                    + ((PushMessage) this.messages
                                    .get(0))
                                    .actionValue
                                    .substring(
                                            ((PushMessage) this.messages
                                                    .get(0)).actionValue
                                                    .lastIndexOf("/") + 1))
                    .putExtra(
                            "referer",
                            ((PushMessage) this.messages.get(0)).dialog);
            String name = ((PushMessage) this.messages.get(0)).actionValue
                    .substring(((PushMessage) this.messages.get(0)).actionValue
                            .lastIndexOf("/") + 1);

            BrowserSettings.getInstance();
            // The file name is recorded in the settings, for example "app.apk" for ".../app.apk".
            BrowserSettings.markPushDownload(name);
        } else {
            // Any other type treats actionValue as an activity class name in this package.
            // NEW_TASK is needed because the start comes from the application context.
            intent = new Intent();
            intent.setClassName(packageName,
                    ((PushMessage) this.messages.get(0)).actionValue);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("id",
                    ((PushMessage) this.messages.get(0)).pullId);
        }
        RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.download_complete_notification);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 1 decodes the icon at full size.
        options.inSampleSize = 1;
        Bitmap bitmap = BitmapFactory
                .decodeFile(String.valueOf(this.baseDir)
                        + "/push/"
                        + ((PushMessage) this.messages.get(0)).pullId
                        + ((PushMessage) this.messages.get(0)).fileSuffix, options);

        // decodeFile returns null when the icon file is missing or unreadable, and the launcher
        // icon is used instead.
        if (bitmap != null) {
            remoteViews.setImageViewBitmap(R.id.img_icon, bitmap);
        } else {
            remoteViews.setImageViewResource(R.id.img_icon, R.drawable.ic_launcher);
        }
        remoteViews.setTextViewText(R.id.tv_title,
                ((PushMessage) this.messages.get(0)).title);
        remoteViews.setTextViewText(R.id.tv_hint,
                ((PushMessage) this.messages.get(0)).content);
        Notification notification = new Notification(R.drawable.ic_launcher, null,
                ((PushMessage) this.messages.get(0)).time);
        // FLAG_AUTO_CANCEL removes the notification when it is tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // A PendingIntent is created only for "url", "activity" and "autodownload"; for any other
        // type the notification has no content intent.
        if ("url".equals(((PushMessage) this.messages.get(0)).actionType)) {
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        } else if ("activity".equals(((PushMessage) this.messages.get(0)).actionType)) {
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if ("autodownload".equals(((PushMessage) this.messages.get(0)).actionType)) {
            pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        notification.contentView = remoteViews;
        notification.contentIntent = pendingIntent;
        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        ((PushMessage) this.messages.get(0)).shown = "1";
        PushMessageTable.getInstance();
        PushMessageTable.updateMessage((PushMessage) this.messages.get(0));
        if (SdkWrapper.initialized) {
            SdkWrapper.addEvent(context, " Push", "pop_up");
        }
        // The notification id is pullId parsed as an int. A non-numeric pullId throws
        // NumberFormatException, and a repeated pullId replaces the earlier notification.
        notificationManager.notify(Integer.parseInt(((PushMessage) this.messages.get(0)).pullId),
                notification);
    }
}
