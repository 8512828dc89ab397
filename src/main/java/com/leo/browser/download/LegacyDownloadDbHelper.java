/*
 * Opens a version-1 task database at BrowserUtils.getDataDirPath() + "downloadtask.db" and creates
 * the task table without down_type if it is absent. Unlike DownloadDbHelper, creation errors are
 * printed and swallowed, and onUpgrade does nothing.
 */
package com.leo.browser.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.leo.browser.util.BrowserUtils;

final class LegacyDownloadDbHelper extends SQLiteOpenHelper {
	final DownloadTaskProvider provider;

	public LegacyDownloadDbHelper(DownloadTaskProvider provider, Context context) {
		super(context, BrowserUtils.getDataDirPath() + "downloadtask.db", null, 1);
		this.provider = provider;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		try {
			db.execSQL("CREATE TABLE IF NOT EXISTS task(_id INTEGER PRIMARY KEY,url TEXT UNIQUE NOT NULL,_path TEXT NOT NULL,_size BIGINT,downloaded BIGINT,speed INTEGER,referer TEXT,elapsed INTEGER,state TINYINT DEFAULT 2);");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int i, int j) {

	}

}
