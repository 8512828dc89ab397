/*
 * Stores bookmarks in the "bookmark_table" table through DatabaseHelper and caps the table at 100
 * rows. A per-instance row count avoids re-counting on each add: the count is loaded when it is
 * zero, raised by one on each successful insert, lowered on delete and reset by unfiltered
 * queries. The static selection helpers work on the same table without touching the count, and the
 * shared instance comes from getInstance.
 */
package com.leo.browser.bookmarkHistory;

import android.content.ContentValues;
import android.database.Cursor;
import android.widget.Toast;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.LeoApplication;
import com.leo.browser.database.DatabaseHelper;

public final class BookmarkManager {
	
	/**
	 * Lazily created shared instance; getInstance is synchronized so concurrent first calls create
	 * only one.
	 */
	private static BookmarkManager instance;
    
	/**
	 * Cached row count; zero doubles as "not loaded yet", so an empty table is re-counted on every
	 * add.
	 */
	private int count = 0;
	
	
	 public static int markSelectedById(long id, boolean selected){
		 ContentValues values = new ContentValues();
	        // The is_selected column stores 10 for selected and 1 for not selected; the return
	        // value is the number of rows updated.
	        values.put("is_selected",selected ? 10 : 1);
		 return DatabaseHelper.getInstance().updateRows("bookmark_table", values, "_id=?", new String[] {id + ""});
	 }
	 
	 public static int markSelectedByUrl(String url, boolean selected){
		 ContentValues values = new ContentValues();
	        values.put("is_selected",selected ? 10 : 1);
		 return DatabaseHelper.getInstance().updateRows("bookmark_table", values, "url=?", new String[] {url});
	 }
	 
	 public static synchronized BookmarkManager getInstance() {
	        if (instance == null) {
	            instance = new BookmarkManager();
	        }
	        return instance;
	 }
	 
   public final boolean addBookmark(HistoryItem item){
        
        boolean success = false;
        
        //判断书签个数，不能超过100个
        if(count<=0){ 
        	// Counts every bookmark row; the column list and sort order do not affect the count.
        	Cursor cursor = DatabaseHelper.getInstance().queryTable("bookmark_table", new String[]{"_id", "url", "title", "mark_date", "is_selected"}, null, null, null, null, "_id desc");
        	count = cursor.getCount();
        	cursor.close();
        }
        
        // With 100 rows stored, a further add shows the too-many toast and returns false without
        // inserting.
        if(count>=100){
        	Toast.makeText(LeoApplication.getInstance(), R.string.book_mark_too_many, Toast.LENGTH_SHORT).show();
        	return false;
        }
        
        try {
            ContentValues values = new ContentValues();
            values.put("url", item.url);
            values.put("title", item.title);
            values.put("mark_date", item.getMarkDate() + "");
            // The item's type value is written into the is_selected column, so it follows the same
            // 10/1 convention.
            values.put("is_selected", item.type + "");
            // insertRow returning -1 means failure; any larger row id counts as success and bumps
            // the cached count.
            success = (DatabaseHelper.getInstance().insertRow("bookmark_table", "_id", values) > -1);
            if (success) count = count + 1;
            return success;
        } catch (Exception e) {
            // Any exception during insert is swallowed and reported only as false.
            return false;
        }
     }

    public final int deleteById(long id){
    	// The id is concatenated into the where clause; the return value is whatever deleteRows
    	// reports.
    	int errorNum = DatabaseHelper.getInstance().deleteRows("bookmark_table", "_id=" + id, null);
    	count = count-1;
		 return errorNum;
    }
    
    public final Cursor queryBookmarks(String filterString, String[] filterValues) {
        Cursor cursor = DatabaseHelper.getInstance().queryTable("bookmark_table", new String[]{"_id", "url", "title", "mark_date", "is_selected"}, filterString, filterValues, null, null, "_id desc");
        // Only an unfiltered query counts the whole table, so only it resets the cached count.
        if (filterString == null) {
            count = cursor.getCount();
        }
        return cursor;
    }
    
}
