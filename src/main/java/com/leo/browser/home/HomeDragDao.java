/*
 * Keeps home-screen site rows in home_drag_table, moving them in and out as DownloadInfo objects.
 * The fields map to columns as follows: progress to pos, name to icon, referer to title, savePath
 * to mark_date (a millisecond time string), downloadedBytes to count, errorCode to guestmarke and
 * retryCount to red. recordVisit counts visits through the insert and update methods, and
 * getRecentItems reads back the rows stamped today.
 */
package com.leo.browser.home;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.leo.browser.database.DatabaseHelper;
import com.leo.browser.home.hotvideo.DownloadInfo;
import com.leo.browser.setting.BrowserSettings;

import java.util.ArrayList;

public final class HomeDragDao {
	private static HomeDragDao instance;
	
	public static synchronized HomeDragDao getInstance() {
		if (instance == null) {
			instance = new HomeDragDao();
		}
		return instance;
	}

	/**
	 * Returns the new row id, or -1 when building or inserting the row throws.
	 */
	public static long insertItem(DownloadInfo downloadInfo) {
		long rowId = -1;
		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put("url", downloadInfo.url);
			contentValues.put("pos", downloadInfo.progress);
			contentValues.put("icon",downloadInfo.name);
			contentValues.put("title", downloadInfo.referer);//title

			contentValues.put("mark_date", downloadInfo.savePath);//mark date
			contentValues.put("count", downloadInfo.downloadedBytes);//count
			contentValues.put("guestmarke", downloadInfo.errorCode);
			contentValues.put("red", downloadInfo.retryCount);
			rowId = DatabaseHelper.getInstance().insertRow("home_drag_table", "_id", contentValues);
		} catch (Exception e) {
		}
		return rowId;
	}

	/**
	 * A null where clause removes every row; the number of deleted rows is returned.
	 */
	public static int deleteAllItems() {
		return DatabaseHelper.getInstance().deleteRows("home_drag_table", null, null);
	}

	public static Cursor queryItems(String str, String[] strArr) {
		return DatabaseHelper.getInstance().queryTable("home_drag_table", new String[]{"_id", "url", "pos", "icon", "title", "guestmarke", "count", "red"}, str, strArr, null, null, null);
	}

	/**
	 * lastModified holds the _id of the row to match. All eight columns are written, so any field
	 * left unset overwrites the stored value. Returns the updated-row count, or lastModified
	 * itself if the update throws.
	 */
	public static long updateItem(DownloadInfo downloadInfo) {
		long result = downloadInfo.lastModified;
		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put("url", downloadInfo.url);
			contentValues.put("pos", downloadInfo.progress);
			contentValues.put("icon", downloadInfo.name);
			contentValues.put("title", downloadInfo.referer);
			contentValues.put("mark_date", downloadInfo.savePath);
			contentValues.put("count", downloadInfo.downloadedBytes);
			contentValues.put("guestmarke", downloadInfo.errorCode);
			contentValues.put("red", downloadInfo.retryCount);
			result = (long) DatabaseHelper.getInstance().updateRows("home_drag_table", contentValues, "_id=" + downloadInfo.lastModified, null);
			return result;
		} catch (Exception e) {
			return result;
		}
	}
	

	/**
	 * Counts one visit of url in home_drag_table, the most-visited rows (guestmarke 1): an existing
	 * row gets count + 1 and the visit time through updateItem, a new one starts at count 1 through
	 * insertItem.
	 */
	public static void recordVisit(String url, String title) {
		DownloadInfo item = new DownloadInfo();
		item.url = url;
		item.referer = title;
		item.errorCode = 1;
		item.downloadedBytes = 1;
		item.savePath = String.valueOf(System.currentTimeMillis());
		Cursor cursor = queryItems("url = ? and guestmarke = 1", new String[]{url});
		try {
			// The stored pos, icon and red are copied because updateItem rewrites every column.
			// count goes up by one, so a stored 4 becomes 5.
			if (cursor.moveToFirst()) {
				item.lastModified = cursor.getLong(cursor.getColumnIndex("_id"));
				item.progress = cursor.getInt(cursor.getColumnIndex("pos"));
				item.name = cursor.getString(cursor.getColumnIndex("icon"));
				item.retryCount = cursor.getInt(cursor.getColumnIndex("red"));
				item.downloadedBytes = cursor.getLong(cursor.getColumnIndex("count")) + 1;
				// An empty title keeps the stored title instead of blanking it.
				if (TextUtils.isEmpty(title)) {
					item.referer = cursor.getString(cursor.getColumnIndex("title"));
				}
				updateItem(item);
			} else {
				insertItem(item);
			}
		} finally {
			cursor.close();
		}
	}

	/**
	 * 获取当天访问过的列表
	 */
	public static ArrayList<DownloadInfo> getRecentItems() {
	    // Today runs from getTodayStartTime up to now; every row is read and then filtered in
	    // memory on mark_date.
	    long dayStart = BrowserSettings.getInstance().getTodayStartTime();
        long dayEnd = System.currentTimeMillis();
		Cursor cursor = DatabaseHelper.getInstance()
				.queryTable(
						"home_drag_table",
						new String[] { "_id",
								"url",
								"pos", "icon",
								"title", "mark_date",
								"guestmarke", "count"}, null, null,
						null, null, null);
		ArrayList<DownloadInfo> items = new ArrayList<DownloadInfo>();
		if (cursor != null && cursor.getCount() > 0) {
			try {
				cursor.moveToFirst();
				int i = 0;
				while (i < cursor.getCount()) {
					DownloadInfo item = new DownloadInfo();
					item.url = cursor.getString(cursor
							.getColumnIndex("url"));
					item.savePath = cursor.getString(cursor.getColumnIndex("mark_date"));
					item.downloadedBytes = cursor.getLong(cursor.getColumnIndex("count"));
					cursor.moveToNext();
					// A null or non-numeric mark_date throws here and ends the loop, returning the
					// rows collected so far. Returned items carry only url, savePath and count.
					long downloadTime = Long.parseLong(item.savePath);
					if(downloadTime>=dayStart && downloadTime<=dayEnd){//取当天数据
				        items.add(item);
					}

					i++;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} else if (cursor != null) {
			cursor.close();
		}
		return items;
	}
}
