/*
 * Sticky background service that, when the checked package is missing at creation, builds a
 * promotion notification once and schedules a PrivacyNotifyTask to post it after five minutes.
 * Tapping the notification sends a broadcast to NotifiactionReceiver that carries the path of the
 * expected downloaded APK. notificationManager and notification are package-visible so the task
 * can read them, and the timer is cancelled when the service is destroyed.
 */
package com.leo.appmaster.browser;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.framework.NotifiactionReceiver;
import com.leo.browser.util.BrowserUtils;

import java.io.File;
import java.util.Timer;

public class PrivacyService extends Service {
	/**
	 * Its one task runs on this timer's own thread, not on the main thread.
	 */
	private Timer timer = new Timer();
	NotificationManager notificationManager;
	Notification notification;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (!BrowserUtils.isAppInstalled(this, "com.leo.appmaster")) {

			/**
			 * 用来管理通知的
			 */
			notificationManager = (NotificationManager) this
					.getSystemService(NOTIFICATION_SERVICE);
			/**
			 * notification 是做全局变量的一个
			 */
			if (notification == null) {
				Notification.Builder builder = new Notification.Builder(this)
						.setSmallIcon(R.drawable.ic_launcher)
						.setWhen(System.currentTimeMillis())
						.setContentTitle(
								getResources().getString(
										R.string.privacy_promote_notification_text))
						.setContentText(
								getResources().getString(
										R.string.privacy_promote_notification_sub_text));
				String localPath = null;
				File file = null;
				localPath = BrowserUtils.getDownloadDir() + "privacy_guard.apk";
				file = new File(localPath);
				/**
				 * 自定义intent 加入到 PendingIntent.getBroadcast函数的第三个参数，那么 Intent
				 * intent= new Intent(); intent 就变成了自定义的intent，
				 */
				Intent intent = new Intent();
				intent.setAction("com.cool.coolbrowser.privacyservice.noti");
				intent.setClass(getApplicationContext(), NotifiactionReceiver.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The file URI and the APK MIME type travel with the broadcast intent to the
				// receiver.
				intent.setDataAndType(Uri.fromFile(file),
						"application/vnd.android.package-archive");
				// Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and
				// replaces its extras.
				builder.setContentIntent(PendingIntent.getBroadcast(
						getApplicationContext(), 0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT));
				notification = builder.getNotification();
			}
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			// 5 * 60 * 1000 = 300000 ms; the task runs once, not repeatedly.
			timer.schedule(new PrivacyNotifyTask(this), 5 * 60 * 1000);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		timer.cancel();
		timer.purge();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed, which runs
		// onCreate again and schedules a new task.
		return START_STICKY;
	}
}
