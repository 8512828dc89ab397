/*
 * Builds and posts two persistent notifications, a search bar and a hot-trend entry, through a
 * singleton whose context and preferences are replaced on each getInstance call. showNotifications
 * rebuilds both every time: it picks a trend row from TrendsDao and loads its image. It then
 * decides whether a tap opens a URL in the browser activity, starts an APK download or opens the
 * install screen. Each notification is posted only while its preference is on, and the trend one
 * only when its image decoded; cancelNotifications removes those whose preference is off, and
 * onFinished reruns the build.
 */
package com.leo.browser.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.ad.ApkInstallActivity;
import com.leo.browser.app.AppConstants;
import com.leo.browser.app.LeoApplication;
import com.leo.browser.app.LeoBrowserActivity;
import com.leo.browser.download.DownloadService;
import com.leo.browser.framework.NotifiactionReceiver;
import com.leo.browser.offlinecache.CompletionListener;
import com.leo.browser.offlinecache.TrendsDao;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.setting.BrowserSettings;

import java.io.File;

public final class SearchNotifier implements CompletionListener {
	/**
	 * This field is static and overwritten by getInstance, and it must be set before any other
	 * method runs, because the notification manager and all the pending intents use it.
	 */
	private static Context context;
	private static Notification searchNotification;
	private static Notification hotSearchNotification;
	/**
	 * ensureNotificationManager creates this lazily from context, and the instance then keeps it.
	 */
	private NotificationManager notificationManager;
	private static SharedPreferences preferences;

	private static final SearchNotifier instance = new SearchNotifier();

	private SearchNotifier() {
	}

	/**
	 * Each call replaces the shared context, so later builds use the context passed last, while
	 * preferences always come from the application's default file.
	 */
	public static SearchNotifier getInstance(Context context) {
		SearchNotifier.context = context;
		preferences = PreferenceManager.getDefaultSharedPreferences(LeoApplication.getInstance());
		return instance;
	}

	public void showNotifications() {
		ensureNotificationManager();
		// 每次需要更新，重新初始化构造
		if (searchNotification != null) {
			searchNotification = null;
		}
		if (hotSearchNotification != null) {
			hotSearchNotification = null;
		}
		// 热词图片是否已加载
		boolean hasImage = false;
		if (searchNotification == null) {
			searchNotification = new Notification();
			searchNotification.icon = R.drawable.search;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				// Priority 2 is the platform's maximum priority, which keeps the entry high in the
				// notification shade.
				searchNotification.priority = 2;
			}
			searchNotification.flags |= Notification.FLAG_ONGOING_EVENT;
			searchNotification.flags |= Notification.FLAG_NO_CLEAR;
			searchNotification.when = 1; // 放最上面显示
			// 显示地址栏
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notifi4search_notifi_layout);
			// The search area gets an empty param and no title, so the browser activity receives
			// an empty trendKey.
			views.setOnClickPendingIntent(R.id.search_area, createPendingIntent(R.id.search_area, "", null));
			searchNotification.contentView = views;
		}

		if (hotSearchNotification == null) {
			hotSearchNotification = new Notification();
			hotSearchNotification.icon = R.drawable.notifiaction_no_icon;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				hotSearchNotification.priority = 2;
			}
			hotSearchNotification.flags |= Notification.FLAG_ONGOING_EVENT;
			hotSearchNotification.flags |= Notification.FLAG_NO_CLEAR;
			// With when set to 0 against the search bar's 1, the trend entry is ordered after the
			// search bar.
			hotSearchNotification.when = 0;

			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notifi4search_notifi_layout_1);

			// These defaults remain when no row is found or a query throws; because the image then
			// stays empty, the trend notification is built but never posted.
			String title = "Cool Browser";
			String subTitle = "Cool Browser";
			String image = "";
			String url = "";
			String pkgName = "";
			int type = 0;
			Cursor cs = null;
			try {
				TrendsDao.getInstance();
				String topPkg = TrendsDao.queryFirstPkgName();

				// 当前没有顶置apk趋势，或已顶置apk安装了
				if (topPkg.equals("") || BrowserUtils.isAppInstalled(context, topPkg)) {
					TrendsDao.getInstance();
					cs = TrendsDao.queryTopTrends(true);
					if (cs != null && cs.getCount() > 0) {
						cs.moveToFirst();
						title = cs.getString(cs.getColumnIndex("title"));
						subTitle = cs.getString(cs.getColumnIndex("sub_title"));
						image = cs.getString(cs.getColumnIndex("image"));
						url = cs.getString(cs.getColumnIndex("url"));
					}
				} else {
					TrendsDao.getInstance();
					cs = TrendsDao.queryTopTrends(false);

					if (cs != null && cs.getCount() > 0) {
						cs.moveToFirst();
						title = cs.getString(cs.getColumnIndex("title"));
						subTitle = cs.getString(cs.getColumnIndex("sub_title"));
						image = cs.getString(cs.getColumnIndex("image"));
						url = cs.getString(cs.getColumnIndex("url"));
						pkgName = cs.getString(cs.getColumnIndex("pkgname"));
						type = cs.getInt(cs.getColumnIndex("type"));
						// Type 1 marks an advertised entry, and it is logged as shown.
						if (type == 1) {
							SdkWrapper.addEvent(context, "Hot_Search_Word_AD", "pop");
						}
						Log.e("trends_debug", pkgName + " || " + type + " || ");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The cursor is closed on every path, including after a failed read.
				if (cs != null) {
					cs.close();
				}
			}
			views.setTextViewText(R.id.title, title);
			views.setTextViewText(R.id.sub_title, subTitle);
			Bitmap bitmap = null;
			// Only a non-empty path to an existing file is decoded, and only a decoded bitmap sets
			// hasImage, which gates posting the trend notification.
			if (image != null && !"".equals(image)) {
				File imageFile = new File(image);
				if (imageFile.exists()) {

					int trends_second_notifiaction_image_w_h = (int) context.getResources().getDimension(R.dimen.trends_second_notifiaction_image_w_h);
					BrowserUtils.pxToDip(context, trends_second_notifiaction_image_w_h);
					BrowserUtils.pxToDip(context, trends_second_notifiaction_image_w_h);
					bitmap = decodeBitmap(image);
				}
			}
			if (bitmap != null) {
				views.setImageViewBitmap(R.id.trends_image, bitmap);
				hasImage = true;
			}
			PendingIntent pi = null;
			// Type 0 opens the trend URL in the browser; any other type treats the trend as an APK
			// named after its package, stored in the download directory.
			if (type == 0) {
				pi = createPendingIntent(R.id.search_trends, url, title);
			} else {
				String _path = BrowserUtils.getDownloadDir();
				File mFile = new File(_path + "/" + pkgName + ".apk");
				Intent intent = new Intent();
				if (!mFile.exists()) {
					BrowserSettings.getInstance().setTrendApkReady(false);
				} else {
					BrowserSettings.getInstance().setTrendApkReady(true);
				}
				// When the file is missing and the ready flag reads false, a tap starts a
				// DownloadService task with the URL and target path and records the package as the
				// trend APK; otherwise a tap opens ApkInstallActivity with the package name.
				if (!mFile.exists() && !BrowserSettings.getInstance().isTrendApkReady()) {
					intent = new Intent(context, DownloadService.class).setAction("com.leobrowser.download.CREATE_TASK").putExtra("url", url)
							.putExtra("_path", _path + "/" + pkgName + ".apk").putExtra("referer", "");
					BrowserSettings.getInstance().setTrendApkPackage(pkgName);
					BrowserSettings.getInstance().setTrendApkReady(true);
					// FLAG_CANCEL_CURRENT replaces any earlier download PendingIntent, so its
					// extras match this build.
					pi = PendingIntent.getService(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
				} else {
					intent.putExtra("pkgname", pkgName);
					intent.setClass(context, ApkInstallActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					pi = PendingIntent.getActivity(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				}
			}
			views.setOnClickPendingIntent(R.id.search_trends, pi);
			// The refresh button gets a broadcast intent, and createPendingIntent ignores param in
			// that case.
			views.setOnClickPendingIntent(R.id.trends_refresh, createPendingIntent(R.id.trends_refresh, title, null));
			hotSearchNotification.contentView = views;
			// The load count is bumped only when a row supplied a title that differs from the
			// default.
			if (!title.equals("Cool Browser")) {
				TrendsDao.getInstance();
				TrendsDao.incrementLoadCount(title, type);
			}
		}
		// 更新notification
		if (preferences.getBoolean("notify4search", true) && searchNotification != null) {
			notificationManager.notify(R.layout.notifi4search_notifi_layout, searchNotification);
		}
		// Without a decoded image the trend notification is skipped, even when its preference is
		// on.
		if (preferences.getBoolean("notify4hotsearch", true) && hotSearchNotification != null && hasImage) {
			notificationManager.notify(R.layout.notifi4search_notifi_layout_1, hotSearchNotification);
			SdkWrapper.addEvent(context, "Hot_Search_Word_Behavior", "pop");
		}
	}

	/**
	 * A hot-word image has been downloaded: rebuild the notifications so the trend can show it.
	 */
	@Override
	public void onFinished() {
		showNotifications();
	}

	public void cancelNotifications() {
		try {
			ensureNotificationManager();
			// Only notifications whose preference has been turned off are cancelled, using the
			// same layout ids that posting uses as notification ids.
			if (!preferences.getBoolean("notify4search", true)) {
				notificationManager.cancel(R.layout.notifi4search_notifi_layout);
			}

			if (!preferences.getBoolean("notify4hotsearch", true)) {
				SdkWrapper.addEvent(context, "Hot_Search_Word_Behavior", "close");
				notificationManager.cancel(R.layout.notifi4search_notifi_layout_1);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 创建指定的Intent，未知的resId发送刷新广播
	 */
	private static PendingIntent createPendingIntent(int resId, String param, String title) {
		// This builds the browser activity intent, but the refresh case discards it and returns a
		// broadcast to NotifiactionReceiver instead.
		Intent intent = new Intent(context, LeoBrowserActivity.class);
		intent.putExtra("noenterAddressBox", false);
		intent.putExtra("browse_type", "a1");
		String temp = new String(param);
		if (R.id.search_trends == resId) {
			// trendKey is the trend's title, by which it is marked shown; the url goes under firstKey.
			intent.putExtra("trendKey", title);
			intent.putExtra(AppConstants.firstKey, param);
		} else if (R.id.search_area == resId) {
			intent.putExtra("trendKey", "");
		} else {
			intent.putExtra("trendKey", "refresh");
			Intent refreshIntent = new Intent();
			refreshIntent.setClass(context, NotifiactionReceiver.class);
			refreshIntent.setAction("com.cool.coolbrowser.trends.refresh");
			return PendingIntent.getBroadcast(context.getApplicationContext(), 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		// Using resId as the request code keeps the search-area and trend PendingIntents distinct,
		// so FLAG_UPDATE_CURRENT on one does not overwrite the other's extras.
		return PendingIntent.getActivity(context.getApplicationContext(), resId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * This reads the static preferences, so getInstance must have run first.
	 */
	public static boolean isSearchNotifyEnabled() {
		return preferences.getBoolean("notify4search", true);
	}

	private void ensureNotificationManager() {
		// Without a context, no manager is created.
		if (context != null && notificationManager == null) {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
	}

	private synchronized Bitmap decodeBitmap(String path) {
		BitmapFactory.Options op = new BitmapFactory.Options();
		// 为真 只解析图片边沿，获取宽高
		op.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, op);
		// The second decode loads the full image at its original size, because an inSampleSize of
		// 1 applies no scaling.
		op.inJustDecodeBounds = false;
		op.inSampleSize = 1;

		return BitmapFactory.decodeFile(path, op);
	}
}
