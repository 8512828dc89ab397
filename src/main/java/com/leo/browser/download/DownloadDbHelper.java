/*
 * Opens the "downloadtask.db" database at schema version 2, which holds the single task table of
 * download rows. A fresh database gets the full table, and a version-1 database gets the down_type
 * column added.
 */
package com.leo.browser.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DownloadDbHelper extends SQLiteOpenHelper {
	final DownloadTaskProvider provider;

	public DownloadDbHelper(DownloadTaskProvider provider, Context context) {
		// A bare file name places the database in the app's default database directory. The
		// version number 2 must stay in step with the check in onUpgrade.
		super(context, "downloadtask.db", null, 2);
		this.provider = provider;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		try {
			// The UNIQUE constraint on url means a second row with the same URL is rejected. state
			// defaults to 2, which means pending in the task-state numbering.
			db.execSQL("CREATE TABLE IF NOT EXISTS task(_id INTEGER PRIMARY KEY,url TEXT UNIQUE NOT NULL,_path TEXT NOT NULL,_size BIGINT,downloaded BIGINT,speed INTEGER,referer TEXT,elapsed INTEGER,down_type INTEGER,state TINYINT DEFAULT 2);");
		} catch (Exception ex) {
			ex.printStackTrace();
			// The exception is rethrown so that a failed create aborts opening instead of leaving
			// a database with no table.
			throw new RuntimeException(ex);
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// version 2 added the down_type column
		if (oldVersion < 2) {
			// Rows that already exist get a NULL down_type.
			db.execSQL("ALTER TABLE task ADD COLUMN down_type INTEGER");
		}
	}

}
