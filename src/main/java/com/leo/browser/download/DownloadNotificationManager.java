/*
 * Posts and removes status-bar notifications for download tasks, keyed by task id. Three maps from
 * id to NotificationEntry back this. addTask fills all three, and showLoadingNotification needs
 * the notifyIntents entry, then drops it. showCompleteNotification writes its own entry before
 * posting, and cancel2 and cancelAll remove entries and notifications. So a loading notification
 * is posted at most once per addTask, while a completion notification does not depend on addTask.
 */
package com.leo.browser.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.framework.NotifiactionReceiver;
import com.leo.browser.setting.BrowserSettings;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.LogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class DownloadNotificationManager {
  private static DownloadNotificationManager instance;

  Context context;
  /**
   * All three maps start null and are created on first write; every read checks for null first.
   */
  private HashMap activityIntents;
  private HashMap notifyIntents;
  private HashMap plainEntries;

  private DownloadNotificationManager(Context context)
  {
    this.context = context;
    this.activityIntents = null;
    this.notifyIntents = null;
    this.plainEntries = null;
  }

  /**
   * Synchronized, so concurrent first calls share one instance; the first caller's context is
   * kept.
   */
  public static synchronized DownloadNotificationManager getInstance(Context context)
  {
    if (instance == null)
      instance = new DownloadNotificationManager(context);
    return instance;
  }

  /**
   * A null map makes this a no-op, and a null intent is replaced with an empty one, so every entry
   * written here has an intent. An existing entry for the id is replaced.
   */
  private static void putEntry(long taskId, String title, Intent intent, HashMap map) {
    if (null == map) {
      return;
    }
    if (null == intent) {
      intent = new Intent();
    }
    NotificationEntry entry = new NotificationEntry();
    entry.title = title;
    entry.intent = intent;
    map.put(taskId, entry);
  }

  /**
   * Clears notifyIntents and plainEntries but leaves activityIntents as it is.
   */
  private void removeEntry(long taskId) {
    if (this.notifyIntents != null)
      if (this.notifyIntents.containsKey(taskId)) {
        this.notifyIntents.remove(taskId);
      }
    if (this.plainEntries != null)
      if (this.plainEntries.containsKey(taskId))
        this.plainEntries.remove(taskId);
  }

  public final void cancelAll()
  {
    if (this.notifyIntents != null) {
      // Cancels the notification for every id still in notifyIntents, then empties that map and
      // plainEntries; activityIntents is left unchanged.
      Iterator iterator = this.notifyIntents.keySet().iterator();
      while (iterator.hasNext()) {
        long l = ((Long)iterator.next()).longValue();
        ((NotificationManager)this.context.getSystemService("notification")).cancel((int)l);
      }
      this.notifyIntents.clear();
    }
    if (this.plainEntries != null)
      this.plainEntries.clear();
  }

  public final void cancel2(long taskId)
  {
    if (this.activityIntents != null)
      if (this.activityIntents.containsKey(taskId)) {
        this.activityIntents.remove(taskId);
      }
    ((NotificationManager)this.context.getSystemService("notification")).cancel((int)taskId);
    removeEntry(taskId);
  }

  public final void showCompleteNotification(long taskId, int state, String fileName, String path)
  {
    if (null == this.notifyIntents) {
      this.notifyIntents = new HashMap();
    }
    Intent intent = new Intent();
    intent.setClass(this.context, NotifiactionReceiver.class);
    intent.setAction("com.cool.coolbrowser.download.completed");

    // The task's own path: tasks may be saved outside the download dir.
    File file = new File(path);
    // The package type is chosen when ".apk" appears anywhere in the name, as in "game.apk". Other
    // files take the MIME type derived from their path.
    if (fileName.contains(".apk")){
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
    } else {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      String mimeType = BrowserUtils.getMimeType(file.getPath());
      intent.setDataAndType(Uri.fromFile(file), mimeType);
    }

    // This overwrites any entry from addTask, so tapping the completion notification sends a
    // broadcast to NotifiactionReceiver instead of opening DownloadFragmentActivity.
    putEntry(taskId, fileName, intent, this.notifyIntents);

    HashMap entries = this.notifyIntents;
    // The absolute path is added to the downloaded-paths set in settings. The set starts empty
    // when none is stored.
    Set paths = BrowserSettings.getInstance().getDownloadedPaths();
    if (paths == null) {
      paths = new HashSet();
    }
      paths.add(file.getAbsolutePath());
      BrowserSettings.getInstance().setDownloadedPaths(paths);

    if (null == entries) {
      return;
    }

    NotificationEntry entry = (NotificationEntry)entries.get(taskId);
    if (null == entry) {
      return;
    }
    this.context.getString(R.string.vod_download_complete);
    // The ticker is the file name followed by the completion string formatted with an empty
    // argument.
    String ticker = entry.title + this.context.getResources().getString(R.string.vod_download_complete, "");

    RemoteViews views = new RemoteViews(this.context.getPackageName(), R.layout.download_complete_notification);
    views.setTextViewText(R.id.tv_title, fileName);
    views.setTextViewText(R.id.tv_hint, this.context.getString(R.string.vod_download_complete));

    Notification notification = new Notification(R.drawable.ic_launcher, ticker, System.currentTimeMillis());
    notification.flags = 16;
    PendingIntent pendingIntent = null;
    if (null != entry.intent) {
      // Request code 0 is shared by every completion intent. The data URI differs per file, so
      // each task gets its own PendingIntent.
      pendingIntent = PendingIntent.getBroadcast(this.context, 0, entry.intent, 134217728);
    }
    notification.contentView = views;
    notification.contentIntent = pendingIntent;
    ((NotificationManager)this.context.getSystemService("notification")).notify((int)taskId, notification);
  }

  /**
   * Negative ids are ignored. Each map gets an entry with an empty title. The activity and notify
   * entries open DownloadFragmentActivity, and the plain entry holds an empty Intent.
   */
  public final void addTask(long taskId, boolean enabled, Intent intent, boolean enabled1, Intent intent1, boolean enabled2, Intent intent2) {
    LogUtils.d("DownloadNotification", "add " + taskId);
    if (taskId >= 0L) {
      if (this.activityIntents == null)
        this.activityIntents = new HashMap();
      Intent activityIntent = new Intent(this.context, DownloadFragmentActivity.class);
      activityIntent.setFlags(268435456);
      putEntry(taskId, "", activityIntent, this.activityIntents);

      if (this.notifyIntents == null) {
        this.notifyIntents = new HashMap();
      }
      Intent notifyIntent = new Intent(this.context, DownloadFragmentActivity.class);
      notifyIntent.setFlags(268435456);
      putEntry(taskId, "", notifyIntent, this.notifyIntents);

      if (this.plainEntries == null)
        this.plainEntries = new HashMap();
      putEntry(taskId, "", null, this.plainEntries);
    }
  }

  public final void showLoadingNotification(long taskId, int state, String fileName) {
    // An entry must exist from addTask; without one nothing is posted.
    if (this.notifyIntents == null) {
      this.notifyIntents = new HashMap();
    }
    HashMap entries = this.notifyIntents;
    if (null == entries) {
      return;
    }

    NotificationEntry entry = (NotificationEntry)entries.get(taskId);
    if (null == entry) {
      return;
    }
    this.context.getString(R.string.click_view);
    // The title stored by addTask is empty, so the ticker is just the click-view string formatted
    // with an empty argument.
    String ticker = entry.title + this.context.getResources().getString(R.string.click_view, "");

    RemoteViews views = new RemoteViews(this.context.getPackageName(), R.layout.download_loading_notification);
    views.setTextViewText(R.id.tv_title, this.context.getResources().getString(R.string.is_loading, fileName));
    views.setTextViewText(R.id.tv_hint, this.context.getString(R.string.click_view));

    Notification notification = new Notification(R.drawable.ic_launcher, ticker, System.currentTimeMillis());
    notification.flags = 16;
    PendingIntent pendingIntent = null;
    if (null != entry.intent) {
      pendingIntent = PendingIntent.getActivity(this.context, 0, entry.intent, 134217728);
    }
    notification.contentView = views;
    notification.contentIntent = pendingIntent;
    ((NotificationManager)this.context.getSystemService("notification"))
      .notify((int)taskId, notification);
    // Removing the entry after posting means a repeat call for the same id posts nothing until
    // addTask runs again. showCompleteNotification later uses the same notification id, which
    // replaces this notification.
    removeEntry(taskId);
  }
}
