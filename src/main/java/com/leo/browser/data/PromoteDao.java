/*
 * Reads and writes promoted-app rows in promote_apk_table through the shared database helper,
 * mapping the pkg, img, url, count and isShow columns onto PromoteApk fields. Every data method is
 * static, so the singleton instance holds no state and getInstance only gives callers an object to
 * call through. Errors are printed and swallowed: insert returns -1, the queries return the rows
 * read before the error, and update leaves the table as it was.
 */
package com.leo.browser.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.leo.browser.database.DatabaseHelper;

import java.util.ArrayList;

public final class PromoteDao {

	private static PromoteDao instance;
	
	private PromoteDao() {
		
	}

	public static synchronized PromoteDao getInstance(){
		if(instance == null){
			instance = new PromoteDao();
		}
		return instance;
	}
	
	/**
	 * Returns the helper's row id, or -1 if building the values or the insert throws.
	 */
	public static long insertApk(PromoteApk apk){
		long rowId = -1;
		try {
			ContentValues values = new ContentValues();
			values.put("pkg", apk.packageName);
			values.put("img", apk.imageUrl);
			values.put("url", apk.apkUrl);
			values.put("count", apk.showCount);
			values.put("isShow", apk.isShow);
			rowId = DatabaseHelper.getInstance().insertRow("promote_apk_table", "pkg", values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowId;
	}
	
	public static ArrayList queryAll(){
		ArrayList list = new ArrayList();
		Cursor cursor = DatabaseHelper.getInstance().queryTable("promote_apk_table", new String[]{"pkg","img","url","count","isShow"}, 
				null, null, null, null, null);
		// A null cursor or one with zero rows yields an empty list, and an empty cursor is still
		// closed in the else branch.
		if(cursor != null && cursor.getCount() > 0){
			try {
				cursor.moveToFirst();
				// Reads exactly getCount rows, advancing after each one, and the finally closes
				// the cursor even when a column read throws partway through.
				for(int i = 0; i < cursor.getCount(); i++){
					PromoteApk apk = new PromoteApk();
					apk.packageName = cursor.getString(cursor.getColumnIndex("pkg"));
					apk.imageUrl = cursor.getString(cursor.getColumnIndex("img"));
					apk.apkUrl = cursor.getString(cursor.getColumnIndex("url"));
					apk.showCount = cursor.getInt(cursor.getColumnIndex("count"));
					apk.isShow = cursor.getString(cursor.getColumnIndex("isShow"));
					cursor.moveToNext();
					list.add(apk);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		} else if(cursor != null) {
			cursor.close();
		}
		return list;
	}
	
	public static ArrayList queryVisible(){
		ArrayList list = new ArrayList();
		Cursor cursor = DatabaseHelper.getInstance().queryTable("promote_apk_table", new String[]{"pkg","img","url","count","isShow"}, 
				"isShow=?", new String[]{"1"}, null, null, null);
		if(cursor != null && cursor.getCount() > 0){
			try {
				cursor.moveToFirst();
				for(int i = 0; i < cursor.getCount(); i++){
					PromoteApk apk = new PromoteApk();
					apk.packageName = cursor.getString(cursor.getColumnIndex("pkg"));
					apk.imageUrl = cursor.getString(cursor.getColumnIndex("img"));
					apk.apkUrl = cursor.getString(cursor.getColumnIndex("url"));
					apk.showCount = cursor.getInt(cursor.getColumnIndex("count"));
					apk.isShow = cursor.getString(cursor.getColumnIndex("isShow"));
					cursor.moveToNext();
					list.add(apk);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				cursor.close();
			}
		} else if(cursor != null) {
			cursor.close();
		}
		return list;
	}

	public static void updateApk(PromoteApk apk) {
		try {
			ContentValues values = new ContentValues();
			values.put("pkg", apk.packageName);
			values.put("img", apk.imageUrl);
			values.put("url", apk.apkUrl);
			values.put("count", apk.showCount);
			values.put("isShow", apk.isShow);
			// Rows are matched by package name, so every row with that pkg has all five columns
			// overwritten with the record's values.
			DatabaseHelper.getInstance().updateRows("promote_apk_table", values, "pkg=?", new String[]{apk.packageName});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
