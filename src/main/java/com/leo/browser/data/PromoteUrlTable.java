/*
 * Stores promotion domains as single-column rows of promote_url_table and reads them back, with
 * each value carried in a PushHolder's text field. Both data methods are static and go through the
 * shared DatabaseHelper, so the lazily created singleton holds no state.
 */
package com.leo.browser.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.leo.browser.database.DatabaseHelper;

import java.util.ArrayList;

public final class PromoteUrlTable {

	private static PromoteUrlTable promoteUrlTable;

	private PromoteUrlTable() {
	}

	public synchronized static PromoteUrlTable getInstance() {
		if (promoteUrlTable == null) {
			promoteUrlTable = new PromoteUrlTable();

		}
		return promoteUrlTable;
	}

	/**
	 * Returns the new row id, or -1 if any exception is thrown, which is swallowed.
	 */
	public static long insertUrl(PushHolder holder) {
		long _id = -1;
		try {
			ContentValues pushMessageValues = new ContentValues();
			pushMessageValues.put("url", holder.text);
			_id = DatabaseHelper.getInstance().insertRow("promote_url_table",
					new String("url"), pushMessageValues);
		} catch (Exception e) {
		}
		return _id;
	}

	public static ArrayList<PushHolder> queryUrls() {
		Cursor cursor = DatabaseHelper.getInstance().queryTable(
				"promote_url_table", new String[] { "url" }, null, null, null,
				null, null);
		ArrayList<PushHolder> pushMessages = new ArrayList<PushHolder>();
		// A null cursor or zero rows gives an empty list, never null.
		if (cursor == null || cursor.getCount() <= 0) {
			if (cursor != null) {
				cursor.close();
			}
			return pushMessages;
		}

		try {
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				PushHolder message = new PushHolder();
				message.text = cursor.getString(cursor.getColumnIndex("url"));
				// The cursor advances after each row is read. A failure partway keeps the holders
				// already added, and the finally block still closes the cursor.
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
