/*
 * Stores and reads rows of video_oper_folder_table, each holding a FolderItem's url, icon, title
 * and folder, through the shared DatabaseHelper, and writes per-folder strings to the default
 * SharedPreferences. The static insert and query work without an instance, but getInstance must
 * run before saveFolderPosition because that is where prefs gets set. hasFolder and queryByFolder
 * both call query with a folder filter and close their cursor before returning.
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

public final class VideoFolderDao {
	private static VideoFolderDao instance = null;

	private static SharedPreferences prefs;

	private final String folderPrefix = "folder_pos_";

	private VideoFolderDao() {
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance and load prefs once.
	 */
	public static synchronized VideoFolderDao getInstance() {
		if (instance == null) {
			instance = new VideoFolderDao();
			prefs = PreferenceManager.getDefaultSharedPreferences(LeoApplication.getInstance());
		}

		return instance;
	}

	public static void saveFolderPosition(String folderName, final String value) {
		// Keys are "folder_pos_" followed by the folder name; commit writes synchronously on the
		// calling thread.
		prefs.edit().putString("folder_pos_" + folderName, value).commit();
	}

	/**
	 * Returns the new row id from insertRow, or -1 when building or inserting the row throws,
	 * because the exception is swallowed.
	 */
	public static long insert(FolderItem newInfo) {
		
		
		long _id = -1;
		try {
		ContentValues values = new ContentValues();
		values.put("url", newInfo.url);
		values.put("icon", newInfo.icon);
        values.put("title", newInfo.title);
        values.put("folder", newInfo.folder);
        
		_id = DatabaseHelper.getInstance().insertRow("video_oper_folder_table", "_id", values);

		} catch (Exception e) {
		}
		return _id;
	}
	
	   public static Cursor query(String selection, String[] selectionArgs) {
	        return DatabaseHelper.getInstance().queryTable(
	        		"video_oper_folder_table", 
	        		new String[] { "_id", "url","icon","title","folder" }, 
	        		selection, selectionArgs, null, null, null);
	    }
	   
		/**
		 * True when at least one row has that folder; a null cursor or a query error gives false.
		 */
		public final boolean hasFolder(String str) {
	    	boolean ishas = false;
	    	// The folder value is bound as a selection argument rather than concatenated into the
	    	// selection.
	    	Cursor myFolderCursor = query("folder=?", new String[] {str});
	        try {
	            if (myFolderCursor != null) {
	            	if (myFolderCursor.getCount() > 0) {

				ishas=true;
	            	}

	            }
	        } catch (Exception e) {
	        	e.printStackTrace();
	        } finally {
	            if (myFolderCursor != null) {
	            	myFolderCursor.close();
	            }
	        }
	    	
	        return ishas;
	    }
		
		public final ArrayList queryByFolder(String str) {
	    	Cursor mydownloadinfo = query("folder=?", new String[] {str});

			ArrayList list = new ArrayList();
			// A null or empty cursor yields an empty list, never null.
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
				    infos.title = mydownloadinfo.getString(mydownloadinfo.getColumnIndex("title"));
					infos.icon  = mydownloadinfo.getString(mydownloadinfo.getColumnIndex("icon"));
					infos.url  = mydownloadinfo.getString(mydownloadinfo.getColumnIndex("url"));
					infos.folder  = mydownloadinfo.getString(mydownloadinfo.getColumnIndex("folder"));

					// The cursor advances before the item is added, and the loop runs once per
					// row, so every row is read exactly once.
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
