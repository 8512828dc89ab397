/*
 * Content provider over a single task table held by DownloadDbHelper. Every operation targets that
 * table and ignores the passed uri. onCreate first copies rows from an older downloadtask.db file,
 * if present, into the new database, then deletes that file. Delete and update notify observers of
 * CONTENT_URI; insert does not. Errors are printed and swallowed, so callers see 0 rows, a null
 * cursor or a null uri instead of an exception.
 */
package com.leo.browser.download;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.leo.browser.util.BrowserUtils;

import java.io.File;

public class DownloadTaskProvider extends ContentProvider {
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.cool.coolbrowser.download");
	private DownloadDbHelper dbHelper = null;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db;
		int ct = 0;
		try {
			db = dbHelper.getWritableDatabase();
			ct = db.delete("task", selection, selectionArgs);
			// Notifies after the write so registered observers can reload the task list.
			getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ct;
	}

	@Override
	public String getType(Uri uri) {
		return "leo.browser.media/download";
	}

	/**
	 * Inserts only when no row has the same _path, so one file path holds at most one task. A
	 * duplicate (also a url already stored) or a failure returns null instead of a uri.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Cursor c = null;
		SQLiteDatabase db;
		try {
			db = dbHelper.getReadableDatabase();
			c = db.query("task", null, "_path=?",
					new String[] { values.getAsString("_path") }, null, null,
					null);
			// Treats a null cursor like no match and goes ahead with the insert.
			if (c == null || c.getCount() <= 0) {
				db = dbHelper.getWritableDatabase();
				long row = db.insert("task", null, values);
				return row == -1 ? null : ContentUris.withAppendedId(CONTENT_URI, row);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return null;
	}

	@Override
	public boolean onCreate() {
		Context context = getContext();
		File oldDb = new File(BrowserUtils.getDataDirPath(),
				"downloadtask.db");
		SQLiteDatabase readDb = null;
		SQLiteDatabase writeDb = null;
		Cursor c = null;
		// Migration runs only when the old database file exists.
		if (oldDb.exists()) {
			LegacyDownloadDbHelper oldDbHelper = new LegacyDownloadDbHelper(
					this, context);
			readDb = oldDbHelper.getReadableDatabase();
			DownloadDbHelper newDbHelper = new DownloadDbHelper(this, context);
			writeDb = newDbHelper.getWritableDatabase();
			try {
				c = readDb.query("task", null, null, null, null, null, null);
				if (c != null && c.getCount() > 0) {
					c.moveToFirst();
					String url;
					String path;
					long size;
					long downloaded;
					int speed;
					String referer;
					int elapsed;
					int state;
					// Walks the cursor by count, advancing with moveToNext after each copied row.
					for (int i = 0; i < c.getCount(); i++) {
						url = c.getString(c.getColumnIndex("url"));
						path = c.getString(c.getColumnIndex("_path"));
						size = c.getLong(c.getColumnIndex("_size"));
						downloaded = c.getLong(c.getColumnIndex("downloaded"));
						speed = c.getInt(c.getColumnIndex("speed"));
						referer = c.getString(c.getColumnIndex("referer"));
						elapsed = c.getInt(c.getColumnIndex("elapsed"));
						state = c.getInt(c.getColumnIndex("state"));
						ContentValues values = new ContentValues();
						values.put("url", url);
						values.put("_path", path);
						values.put("_size", size);
						values.put("downloaded", downloaded);
						values.put("speed", speed);
						values.put("referer", referer);
						values.put("elapsed", elapsed);
						values.put("state", state);
						// Rows copied from the old database get down_type 0, a column the old
						// schema lacks.
						values.put("down_type", 0);
						writeDb.insert("task", null, values);
						c.moveToNext();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				// Runs in finally, so the old file is deleted whether or not copying finished;
				// once it is gone, later starts skip migration.
				readDb.close();
				writeDb.close();
				oldDb.delete();
			}
		}
		// The helper is created only after migration, so the migration's own helpers are already
		// closed.
		dbHelper = new DownloadDbHelper(this, getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db;
		Cursor c = null;
		try {
			db = dbHelper.getReadableDatabase();
			c = db.query("task", projection, selection, selectionArgs, null,
					null, sortOrder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when the query threw.
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db;
		int ct = 0;
		try {
			db = dbHelper.getWritableDatabase();
			ct = db.update("task", values, selection, selectionArgs);
			// Notifies even when no row matched, since ct is not checked.
			getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ct;
	}

}
