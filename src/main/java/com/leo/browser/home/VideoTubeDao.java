/*
 * Persists FolderItem entries in video_tube_table through the shared DatabaseHelper: insert adds a
 * row, update rewrites the row with the same _id, clear deletes every row, and queryAll reads them
 * all back into a list. insert and update write the same nine columns that queryAll maps back onto
 * FolderItem fields, so the three must change together. Exceptions during writes are swallowed and
 * show up only in the return value.
 */
package com.leo.browser.home;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.leo.browser.app.LeoApplication;
import com.leo.browser.database.DatabaseHelper;
import com.leo.browser.home.hotvideo.FolderItem;

import java.util.ArrayList;

public final class VideoTubeDao {
	private static VideoTubeDao instance = null;

	private static SharedPreferences prefs;

	private VideoTubeDao() {
	}

	/**
	 * Synchronized so that only one instance is created; the first call also loads the default
	 * SharedPreferences into prefs.
	 */
	public static synchronized VideoTubeDao getInstance() {
		if (instance == null) {
			instance = new VideoTubeDao();
			prefs = PreferenceManager.getDefaultSharedPreferences(LeoApplication.getInstance());
		}

		return instance;
	}

	public static long insert(FolderItem newFromData) {

		long _id = -1;
		try {
			ContentValues values = new ContentValues();
			// The row takes the caller's id as its _id rather than a generated one.
			values.put("_id", newFromData.id);
			values.put("img", newFromData.icon);
			values.put("title", newFromData.title);
			values.put("url", newFromData.url);
			values.put("type", newFromData.type);
			values.put("guestmarke", Integer.valueOf(newFromData.guestMark));
			// A clickTime of 0 counts as unset and is replaced by the current time, which starts
			// the adapter's badge period from now.
			values.put("clicktime", Long.valueOf(newFromData.clickTime==0L ? System.currentTimeMillis() : newFromData.clickTime));
			values.put("red", Integer.valueOf(newFromData.red));
			values.put("isclicked", Integer.valueOf(newFromData.isClicked));

			// Returns the result of insertRow, or -1 if anything above throws.
			_id = DatabaseHelper.getInstance().insertRow("video_tube_table", "_id", values);

		} catch (Exception e) {

		}
		return _id;
	}

	public static long update(FolderItem newFromData) {

		long _id = -1;
		// id must parse as a long: Long.valueOf runs outside the try, so a bad id throws to the
		// caller.
		_id = Long.valueOf(newFromData.id);
		try {
			ContentValues values = new ContentValues();
			values.put("_id", newFromData.id);
			values.put("img", newFromData.icon);
			values.put("title", newFromData.title);
			values.put("url", newFromData.url);
			values.put("type", newFromData.type);
			values.put("guestmarke", Integer.valueOf(newFromData.guestMark));
			values.put("clicktime", Long.valueOf(newFromData.clickTime==0L ? System.currentTimeMillis() : newFromData.clickTime));
			values.put("red", Integer.valueOf(newFromData.red));
			values.put("isclicked", Integer.valueOf(newFromData.isClicked));

			// The result of updateRows replaces the parsed id; if building the values or updating
			// throws, the parsed id is returned instead.
			_id = DatabaseHelper.getInstance().updateRows("video_tube_table", values, "_id=" + _id,
					null);

		} catch (Exception e) {
			
		}
		return _id;
	}
	
	public static void clear() {
		try {
			// A null where clause deletes every row; failures are only printed.
			DatabaseHelper.getInstance().getWritableDatabase().delete("video_tube_table", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static ArrayList queryAll() {
		Cursor mydownloadinfo = DatabaseHelper.getInstance().queryTable("video_tube_table",
				 new String[]{ "_id", "img","title","url","type","guestmarke","clicktime","red","isclicked" },null, null, null, null, null);
		ArrayList list = new ArrayList();
		// A null or empty cursor gives an empty list; otherwise there is one FolderItem per row,
		// in cursor order.
		if (null == mydownloadinfo || mydownloadinfo.getCount() <= 0) {
			if (null != mydownloadinfo) {
				mydownloadinfo.close();
			}
			return list;
		}
		try {
			mydownloadinfo.moveToFirst();
			for (int i = 0; i < mydownloadinfo.getCount(); i++) {
				FolderItem infos = new FolderItem();
				infos.id  = mydownloadinfo.getString(mydownloadinfo.getColumnIndex("_id"));
			    infos.icon  = mydownloadinfo.getString(mydownloadinfo.getColumnIndex("img"));
			    infos.title  = mydownloadinfo.getString(mydownloadinfo.getColumnIndex("title"));
			    infos.url  = mydownloadinfo.getString(mydownloadinfo.getColumnIndex("url"));
			    infos.type  = mydownloadinfo.getString(mydownloadinfo.getColumnIndex("type"));
			    infos.guestMark  = mydownloadinfo.getInt(mydownloadinfo.getColumnIndex("guestmarke"));
			    infos.clickTime  = mydownloadinfo.getLong(mydownloadinfo.getColumnIndex("clicktime"));
			    infos.red  = mydownloadinfo.getInt(mydownloadinfo.getColumnIndex("red"));
			    infos.isClicked  = mydownloadinfo.getInt(mydownloadinfo.getColumnIndex("isclicked"));
				
				
				
				mydownloadinfo.moveToNext();
				list.add(infos);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != mydownloadinfo) {
				mydownloadinfo.close();
			}
		}
		return list;
	}

}
