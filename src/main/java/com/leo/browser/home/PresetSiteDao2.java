/*
 * Static and instance helpers over preset_site_table that store home-page sites as DownloadInfo
 * objects, reusing its fields for site columns. For example, referer holds the title, progress the
 * position, lastModified the row _id and category the privacy flag "0" or "1". Writers insert,
 * update, delete and renumber rows through DatabaseHelper. Readers either return cursors ordered
 * by pos or copy rows into DownloadInfo lists. addOrUpdateUrl and matchesSiteUrl build on those
 * readers to make a URL private and to test whether a page's host belongs to a private site. Only
 * updateSite, when asked to, notifies HOME_CHANGE_URI.
 */
package com.leo.browser.home;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.leo.browser.app.LeoApplication;
import com.leo.browser.database.DatabaseHelper;
import com.leo.browser.home.hotvideo.DownloadInfo;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.LogUtils;

import java.util.ArrayList;

public final class PresetSiteDao2 {
	/**
	 * Observers can watch this URI; updateSite notifies it after an update when notify is true.
	 */
	public static final Uri HOME_CHANGE_URI = Uri
			.parse("content://homedatachange");
    private static final String TABLE = "preset_site_table";
	private static PresetSiteDao2 instance;

	public static synchronized PresetSiteDao2 getInstance() {
		if (null == instance) {
			instance = new PresetSiteDao2();
		}
		return instance;
	}

	/**
	 * Returns the insertRow result, or -1 if anything throws, with the exception dropped. No _id
	 * value is put, and every other column is copied from a DownloadInfo field.
	 */
	public static long insertSite(DownloadInfo info) {
		long result = -1;
		try {
			ContentValues values = new ContentValues();
			values.put("url", info.url);
			values.put("pos", info.progress);
			values.put("icon", info.name);
			values.put("title", info.referer);
			// When savePath is exactly "0", clicktime is stored as the current time in
			// milliseconds; any other savePath is stored as it is.
			values.put("clicktime", String.valueOf(0).equals(
						info.savePath) ? String.valueOf(System
						.currentTimeMillis()) : info.savePath);
			values.put("type", info.totalSize);
			values.put("guestmarke", info.errorCode);
			values.put("candelete", info.threadCount);
			values.put("red", info.retryCount);
			values.put("isclicked", info.failCount);
			values.put("isprivacy", info.category);
			values.put("content", info.source);
			result = DatabaseHelper.getInstance()
					.insertRow(TABLE, "_id", values);
		} catch (Exception e) {

		}
		return result;
	}


	/**
	 * Writes every column except candelete, so a row's delete flag survives updates. The row is
	 * matched by lastModified as _id. Returns the updateRows result, or -1 if an exception is
	 * thrown.
	 */
	public static long updateSite(DownloadInfo item,boolean notify) {
		// This starting value is always replaced, either by the updateRows result or by -1 in the
		// catch block, so it is never returned.
		long result = item.lastModified;
		try {
			ContentValues values = new ContentValues();
			values.put("url", item.url);
			values.put("pos", item.progress);
			values.put("icon", item.name);
			values.put("title", item.referer);
			values.put("clicktime", item.savePath);
			values.put("type", item.totalSize);
			values.put("guestmarke", item.errorCode);
			values.put("red", item.retryCount);
			values.put("isclicked", item.failCount);
			values.put("isprivacy", item.category);
			values.put("content", item.source);
			String whereClause = "_id=" + item.lastModified;
			result = DatabaseHelper.getInstance().updateRows(TABLE, values,
					whereClause, null);
			// addOrUpdateUrl passes false, so the privacy change it makes sends no notification.
			if (result > -1&&notify) {// update db, notify change.
				LeoApplication
						.getInstance()
						.getApplicationContext()
						.getContentResolver()
						.notifyChange(
								HOME_CHANGE_URI,
								null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		}
		return result;
	}

	/**
	 * Deletes all non-private sites that are not marked as guest marks 1 or 2.
	 */
	public static int countVisibleSites(int sitesCount,int maxCount) {
		// Returns the count from deleteRows. In SQL a NULL guestmarke or isprivacy makes its
		// comparison unknown, so rows with NULL in those columns are not deleted.
		int result = 0;
			result = DatabaseHelper.getInstance().deleteRows(TABLE,
					"guestmarke <> " + 2
							+ " and guestmarke <> 1"
							+ " and isprivacy == '0'", null);
		return result;
	}

	public static int deleteSiteById(long id) {
		int result = 0;
		// An id of 0 passes a null where clause to deleteRows instead of matching _id 0; any other
		// id matches exactly that _id.
		result = DatabaseHelper.getInstance().deleteRows(TABLE, 
				id == 0?null:"_id="+id, null);
		return result;
	}

	public static int deleteSiteByUrl(String url) {
		int result = 0;
		// The URL is bound as an argument and compared exactly, so a variant that differs only by
		// a trailing slash is kept.
		result = DatabaseHelper.getInstance().deleteRows(TABLE,
				"url=?", new String[] { url });
		return result;
	}


	/**
	 * Returns an open cursor over all site columns, sorted by pos ascending, with where and args
	 * passed through unchanged; the caller must close it.
	 */
	public static Cursor querySites(String where, String[] args) {
		String[] projection = new String[] { "_id", "url",
				"pos", "icon", "title",
				"clicktime", "type", "candelete","guestmarke" ,
				"red", "isclicked", "isprivacy", "content"};

		return DatabaseHelper.getInstance().queryTable(TABLE, projection,
				where, args, null, null, "pos ASC");
	}

	/**
	 * Uses the same columns and order as querySites but keeps only rows whose isprivacy equals the
	 * given string, e.g. "1" for the rows getPrivateSites reads.
	 */
	public static Cursor queryByPrivacy(String where) {
		String[] projection = new String[] { "_id", "url",
				"pos", "icon", "title",
				"clicktime", "type", "candelete","guestmarke" ,
				"red", "isclicked", "isprivacy", "content"};

		return DatabaseHelper.getInstance().queryTable(TABLE, projection,
				"isprivacy=?", new String[]{where}, null, null, "pos ASC");
	}


	/**
	 * Adds base to each row's pos with one UPDATE per row, e.g. base 3 turns positions 0, 1, 2
	 * into 3, 4, 5, and a negative base moves them down. An exception stops the loop, leaving
	 * earlier rows shifted and later rows unchanged.
	 */
	public static void shiftPositions(int base) {
		Cursor cursor = null;
		try {
			cursor = DatabaseHelper.getInstance()
					.queryTable(TABLE, null, null, null, null, null, null);

			if (null != cursor && cursor.getCount() > 0) {
				cursor.moveToFirst();
				for(int i=0; i<cursor.getCount(); i++) {
					int pos = cursor.getInt(cursor
							.getColumnIndex("pos"));
					int id = cursor.getInt(cursor
							.getColumnIndex("_id"));
					DatabaseHelper.getInstance().execSql(
							"update " + TABLE + " SET pos"
									+ " = " + (pos+base) + " WHERE _id"
									+ " = " + id);

					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
	}

	/**
	 * Deletes every row whose candelete is 0. Rows set to 1, for example by markAllUndeletable,
	 * are kept.
	 */
	public static void resetCanDelete() {
		DatabaseHelper.getInstance().deleteRows(TABLE,
				"candelete = ?",
				new String[] { String.valueOf(0) });

	}


	/**
	 * Sets candelete to 1 on every current row, so a later resetCanDelete removes none of them.
	 */
	public static void markAllUndeletable() {
			DatabaseHelper
					.getInstance()
					.execSql(
							"update " + TABLE + " Set candelete = 1 ");
	}

	public static boolean containsUrl(String url) {
		boolean result = true;

		// Returns true for a url that BrowserUtils.isEmpty rejects, without querying at all.
		if(!BrowserUtils.isEmpty(url)){
			String temp = url.substring(0,url.length() - 1);
			Cursor cursor = null;
			// The LIKE patterns make this a substring match, and any % or _ inside url acts as a
			// wildcard.
			cursor = getInstance().querySites("url LIKE ? or url LIKE ?",
					new String[] { "%" + url + "%", "%" + temp + "%" });
			if (cursor.getCount() <= 0) {
				result = false;
			}
			cursor.close();
		}
		return result;
	}

	/**
	 * Reads every row in pos order into a DownloadInfo but keeps only rows with type 5, logging
	 * each url at debug level. If an exception occurs part way, the items collected so far are
	 * returned.
	 */
	public static ArrayList getFavoriteSites() {
		ArrayList list = new ArrayList();
		Cursor cursor = getInstance().querySites(null, null);
		int count = cursor.getCount();
		cursor.moveToFirst();
		try {
			for (int i = 0; i < count; i++) {
				DownloadInfo sites = new DownloadInfo();
				sites.lastModified = cursor.getInt(cursor
						.getColumnIndex("_id"));
				sites.referer = cursor.getString(cursor
						.getColumnIndex("title"));
				sites.url = cursor.getString(cursor
						.getColumnIndex("url"));
				sites.progress = cursor.getInt(cursor
						.getColumnIndex("pos"));
				sites.name = cursor.getString(cursor
						.getColumnIndex("icon"));
				// clicktime is read as a long and turned back into a decimal string for savePath.
				sites.savePath = cursor.getLong(cursor
						.getColumnIndex("clicktime")) + "";
				sites.totalSize = cursor.getInt(cursor
						.getColumnIndex("type"));
				sites.errorCode = cursor.getInt(cursor
						.getColumnIndex("guestmarke"));
				sites.threadCount = cursor.getInt(cursor
						.getColumnIndex("candelete"));
				sites.retryCount = cursor.getInt(cursor
						.getColumnIndex("red"));
				sites.failCount = cursor.getInt(cursor
						.getColumnIndex("isclicked"));
				sites.category = cursor.getString(cursor
						.getColumnIndex("isprivacy"));
				sites.source = cursor.getString(cursor
						.getColumnIndex("content"));
				LogUtils.debug("HOME isExists  URL::",sites.url+"");
				if(sites.totalSize == 5){
						list.add(sites);
				}

				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();

			}
		}
		return list;
	}

	/**
	 * Uses the same row mapping as getFavoriteSites but reads only rows with isprivacy "1" and
	 * keeps all of them whatever their type.
	 */
	public final ArrayList getPrivateSites() {
		ArrayList list = new ArrayList();
		Cursor cursor = queryByPrivacy("1");
		int count = cursor.getCount();
		cursor.moveToFirst();
		try {
			for (int i = 0; i < count; i++) {
				DownloadInfo sites = new DownloadInfo();
				sites.lastModified = cursor.getInt(cursor
						.getColumnIndex("_id"));
				sites.referer = cursor.getString(cursor
						.getColumnIndex("title"));
				sites.url = cursor.getString(cursor
						.getColumnIndex("url"));
				sites.progress = cursor.getInt(cursor
						.getColumnIndex("pos"));
				sites.name = cursor.getString(cursor
						.getColumnIndex("icon"));
				sites.savePath = cursor.getLong(cursor
						.getColumnIndex("clicktime")) + "";
				sites.totalSize = cursor.getInt(cursor
						.getColumnIndex("type"));
				sites.errorCode = cursor.getInt(cursor
						.getColumnIndex("guestmarke"));
				sites.threadCount = cursor.getInt(cursor
						.getColumnIndex("candelete"));
				sites.retryCount = cursor.getInt(cursor
						.getColumnIndex("red"));
				sites.failCount = cursor.getInt(cursor
						.getColumnIndex("isclicked"));
				sites.category = cursor.getString(cursor
						.getColumnIndex("isprivacy"));
				sites.source = cursor.getString(cursor
						.getColumnIndex("content"));
				list.add(sites);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();

			}
		}
		return list;
	}

	/**
	 * Makes url private. A matching public row is switched to private, and when no row matches, a
	 * new private row is inserted. A row matches when its url equals url itself or, for urls
	 * longer than 2 characters, url minus its last character. Returns true on a successful update
	 * or insert. Returns false when the match is already private, when the matching row has some
	 * other category, or when the write fails.
	 */
	public final boolean addOrUpdateUrl(String url){
		boolean result = true;

		// Copies every row into a list first and closes the cursor before any writes are made.
		Cursor cursor1 = querySites(null, null);
		ArrayList list = new ArrayList();
		int count1 = cursor1.getCount();
		cursor1.moveToFirst();
		try {
			for (int i = 0; i < count1; i++) {
				DownloadInfo sites = new DownloadInfo();
				sites.lastModified = cursor1.getInt(cursor1
						.getColumnIndex("_id"));
				sites.referer = cursor1.getString(cursor1
						.getColumnIndex("title"));
				sites.url = cursor1.getString(cursor1
						.getColumnIndex("url"));
				sites.progress = cursor1.getInt(cursor1
						.getColumnIndex("pos"));
				sites.name = cursor1.getString(cursor1
						.getColumnIndex("icon"));
				sites.savePath = cursor1.getLong(cursor1
						.getColumnIndex("clicktime")) + "";
				sites.totalSize = cursor1.getInt(cursor1
						.getColumnIndex("type"));
				sites.errorCode = cursor1.getInt(cursor1
						.getColumnIndex("guestmarke"));
				sites.threadCount = cursor1.getInt(cursor1
						.getColumnIndex("candelete"));
				sites.retryCount = cursor1.getInt(cursor1
						.getColumnIndex("red"));
				sites.failCount = cursor1.getInt(cursor1
						.getColumnIndex("isclicked"));
				sites.category = cursor1.getString(cursor1
						.getColumnIndex("isprivacy"));
				sites.source = cursor1.getString(cursor1
						.getColumnIndex("content"));
				list.add(sites);
				cursor1.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor1 != null) {
				cursor1.close();

			}
		}
        {
			// Counts rows that match neither form of url; a break always happens on a matching
			// row, which is never counted.
			int item = 0;
			boolean updated = false;
            for (int i = 0; i < list.size(); i++) {
				// existing public entry: make it private
				if ((url.length() > 2
						&& ((DownloadInfo) list.get(i)).url.equals(url.substring(0, url.length() - 1))
						|| ((DownloadInfo) list.get(i)).url.equals(url))
						&& "0".equals(((DownloadInfo) list.get(i)).category)) {
					((DownloadInfo) list.get(i)).category = "1";
					// The update is matched on lastModified, which holds the row _id read above,
					// and only the category changes.
					updated = updateSite(((DownloadInfo) list.get(i)), false) > 0;
					break;
				}
				// already private
				if ((((DownloadInfo) list.get(i)).url.equals(url)
						|| url.length() > 2
						&& ((DownloadInfo) list.get(i)).url.equals(url.substring(0, url.length() - 1)))
						&& "1".equals(((DownloadInfo) list.get(i)).category)) {
					updated = false;
					break;
				}
				// item reaches list.size() only when the loop ran to the end with no match,
				// including when the table is empty.
				if (!((DownloadInfo) list.get(i)).url.equals(url) && (url.length() <= 2
						|| !((DownloadInfo) list.get(i)).url.equals(url.substring(0, url.length() - 1)))) {
					item++;
				}
			}
				if(item == list.size()){
					DownloadInfo info = new DownloadInfo();
					info.category = "1";
					info.referer = BrowserUtils.getTitle(url);
					// A new row is created with type 6, guestmarke 1, the title taken from
					// BrowserUtils.getTitle, and clicktime from insertSite's handling of savePath.
					info.totalSize = 6;
					info.url = url;
					info.errorCode = 1;
					if (insertSite(info) <= 0) {
						result = false;
					}
				} else {
					// Reached after a break on a matching row: true only if updateSite changed
					// more than 0 rows.
					result = updated;
				}
            }

		return result;
	}

    public final boolean matchesSiteUrl(String url) {
		boolean result = false;
		// The two built-in home page URLs always count as matching.
		if(!(url.equals("file:///android_asset/html/sailor_home.html") || url.equals("file:///android_asset/nav/index.html"))){
			ArrayList list = getPrivateSites();

			String temp = BrowserUtils.getHost(url);
			Log.e("Browser", BrowserUtils.getHost(url));
			int count = 0;
			boolean found = false;
			for (int i = 0; i< list.size(); i++){
				if(!("".equals(temp))&&((DownloadInfo)list.get(i)).url.contains(temp)){
					found = true;
					break;
				}
				count ++;
			}
			// count differs from list.size() only after an early break, which always sets found,
			// so the result is true exactly when a match was found.
			if(count != list.size()){
				result = found;
			}
		}else {
			result = true;
		}
		return result;
    }

	public final void markPrivacySites() {
		Cursor cursor = null;
		try {
			// Reads the rows that are private now; every update and delete below works from this
			// snapshot.
			cursor = getInstance().querySites(
					"isprivacy = ? ",
					new String[]{String.valueOf(1)});
			if (null != cursor && cursor.getCount() > 0) {
					cursor.moveToFirst();
					for(int i=0; i<cursor.getCount(); i++) {
						String privateUrl = cursor.getString(cursor.getColumnIndex("url"));
						int id = cursor.getInt(cursor.getColumnIndex("_id"));

						if (null != privateUrl) {
							ContentValues values = new ContentValues();
							// First marks every row that shares this url as private, whatever its
							// current flag.
							values.put("isprivacy", 1);
							try {
								DatabaseHelper.getInstance().updateRows(TABLE,values,"url = ? " ,
										new String[]{privateUrl});
								// Then deletes the private row itself unless its guestmarke is 1.
								// Other rows with the same url stay and are now private. An
								// exception on one row is printed, and the loop moves on to the
								// next row.
								if (id > 0) {
									DatabaseHelper.getInstance().deleteRows(TABLE,"_id = ? and  guestmarke <> ?",
											new String[]{String.valueOf(id),String.valueOf(1)});
								}
							} catch (Exception e){
								e.printStackTrace();
							}
						}
						cursor.moveToNext();
					}
				}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
	}
}
