/*
 * Persists push messages in push_table, with each PushMessage field stored in one column, and
 * reads them back with the same mapping. All data methods are static and go through
 * DatabaseHelper. getInstance creates the singleton and loads the default SharedPreferences on its
 * first call. insertMessage writes a full row, updateMessage changes display state by _id,
 * clearAll empties the table, and queryMessages rebuilds the list.
 */
package com.leo.browser.data;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.leo.browser.app.LeoApplication;
import com.leo.browser.database.DatabaseHelper;

import java.util.ArrayList;

public final class PushMessageTable {

	private static SharedPreferences sharedPrefs;
	private static PushMessageTable pushTable;

	private PushMessageTable() {
	}

	public synchronized static PushMessageTable getInstance() {

		if (pushTable == null) {
			pushTable = new PushMessageTable();

			// Get shared pref.
			sharedPrefs = PreferenceManager
					.getDefaultSharedPreferences(LeoApplication.getInstance());
		}
		return pushTable;
	}

	/**
	 * message.pullId is written as "_id", so the caller chooses the key. Returns the row id, or -1 on
	 * any exception, which is swallowed.
	 */
	public static long insertMessage(PushMessage message) {
		long _id = -1;
		try {
			ContentValues pushMessageValues = new ContentValues();
			pushMessageValues.put("_id", message.pullId);
			pushMessageValues.put("version", message.status);
			pushMessageValues.put("img", message.iconUrl);
			pushMessageValues.put("title", message.title);
			pushMessageValues.put("msg", message.content);
			pushMessageValues.put("action", message.actionValue);
			pushMessageValues.put("type", message.actionType);
			// shown and fileSuffix are the only fields updateMessage rewrites later.
			pushMessageValues.put("isshow", message.shown);
			pushMessageValues.put("imgtype", message.fileSuffix);
			pushMessageValues.put("time", message.time);
			pushMessageValues.put("isshowdialog", message.dialog);
			_id = DatabaseHelper.getInstance().insertRow("push_table",
					new String("_id"), pushMessageValues);
		} catch (Exception e) {
		}
		return _id;
	}

	/**
	 * Only isshow and imgtype change. The row is matched on message.pullId, and the other columns keep
	 * their stored values.
	 */
	public static void updateMessage(PushMessage message) {
		try {
			ContentValues pushMessageValues = new ContentValues();
			// _id is set to the same pullId it is matched on, so the key stays unchanged.
			pushMessageValues.put("_id", message.pullId);
			pushMessageValues.put("isshow", message.shown);
			pushMessageValues.put("imgtype", message.fileSuffix);

			DatabaseHelper.getInstance().updateRows("push_table",
					pushMessageValues, "_id=?", new String[] { message.pullId });

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes every row. Errors are printed and otherwise ignored.
	 */
	public static void clearAll() {
		try {
			DatabaseHelper.getInstance().getWritableDatabase()
					.delete("push_table", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns an empty list, never null, when there is no cursor or no rows. Any cursor that was
	 * returned is closed on every path.
	 */
	public static ArrayList<PushMessage> queryMessages() {
		Cursor cursor = DatabaseHelper.getInstance().queryTable("push_table",
				new String[] { "_id", "version", "img", "title", "msg",
						"action", "type", "isshow", "imgtype", "time",
						"isshowdialog" }, null, null, null, null, null);
		ArrayList<PushMessage> pushMessages = new ArrayList<PushMessage>();
		if (cursor == null || cursor.getCount() <= 0) {
			if (cursor != null) {
				cursor.close();
			}
			return pushMessages;
		}

		try {
			cursor.moveToFirst();
			// The loop runs for the count read up front and advances after each row is read. A
			// failure partway keeps the messages already added.
			for (int i = 0; i < cursor.getCount(); i++) {
				PushMessage message = new PushMessage();
				message.pullId = cursor.getString(cursor.getColumnIndex("_id"));
				message.status = cursor.getString(cursor
						.getColumnIndex("version"));
				message.iconUrl = cursor.getString(cursor.getColumnIndex("img"));
				message.title = cursor
						.getString(cursor.getColumnIndex("title"));
				message.content = cursor.getString(cursor.getColumnIndex("msg"));
				message.actionValue = cursor
						.getString(cursor.getColumnIndex("action"));
				message.actionType = cursor.getString(cursor.getColumnIndex("type"));
				message.shown = cursor.getString(cursor
						.getColumnIndex("isshow"));
				message.fileSuffix = cursor.getString(cursor
						.getColumnIndex("imgtype"));
				// time is stored as text and parsed here. A null or non-numeric value throws
				// NumberFormatException, which is caught below, so that row and all later rows are
				// left out.
				message.time = Long.parseLong(cursor.getString(cursor
						.getColumnIndex("time")));
				message.dialog = cursor.getString(cursor
						.getColumnIndex("isshowdialog"));
				cursor.moveToNext();
				pushMessages.add(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return pushMessages;
	}

}
