/*
 * Stores the entries of home-screen folders in the oper_folder_table database table, and keeps a
 * per-folder icon source in the default shared preferences. Rows are written from DownloadInfo
 * objects and read back into them using the same field-to-column mapping, and each read filters on
 * the folder column. The preferences handle is set only inside getInstance, so getInstance must
 * run once before saveFolderPos or getFolderPos is called.
 */
package com.leo.browser.home;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.leo.browser.app.LeoApplication;
import com.leo.browser.database.DatabaseHelper;
import com.leo.browser.home.hotvideo.DownloadInfo;

import java.util.ArrayList;

public final class FolderDao {
    private static SharedPreferences prefs;

    /**
     * Maps name to the icon column, referer to title and fileName to folder. Returns the new row
     * id from insertRow, or -1 when building or inserting the row throws.
     */
    public static long insertFolderItem(DownloadInfo downloadInfo) {
        long rowId = -1;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("url", downloadInfo.url);
            contentValues.put("icon", downloadInfo.name);
            contentValues.put("title", downloadInfo.referer);
            contentValues.put("folder", downloadInfo.fileName);
            rowId = DatabaseHelper.getInstance().insertRow("oper_folder_table", "_id", contentValues);
        } catch (Exception e1) {
        }
        return rowId;
    }

    public static Cursor queryFolderItems(String query, String[] args) {
        return DatabaseHelper.getInstance().queryTable("oper_folder_table", new String[]{"_id", "url", "icon", "title", "folder"}, query, args, null, null, null);
    }

    private final String folderPosPrefix;
    private static FolderDao instance;

    public static synchronized FolderDao getInstance() {
        if (instance == null) {
            instance = new FolderDao();
            prefs = PreferenceManager.getDefaultSharedPreferences(LeoApplication.getInstance());
        }
        return instance;
    }

    private FolderDao() {
        this.folderPosPrefix = "folder_pos_";
    }

    /**
     * commit writes synchronously, so a read made right after sees the value; the key is
     * folder_pos_ followed by the folder name.
     */
    public static void saveFolderPos(String folder, String pos) {
        prefs.edit().putString("folder_pos_" + folder, pos).commit();
    }

    /**
     * A folder that was never saved falls back to local, which FolderIconLoader reads as drawable
     * resource names.
     */
    public static String getFolderPos(String folder) {
        return prefs.getString("folder_pos_" + folder, "local");
    }


    /**
     * True when at least one row carries this folder name. A null cursor or an exception gives
     * false, and the cursor is closed on every path.
     */
    public final boolean hasFolderItems(String folder) {
        boolean flag = false;
        Cursor cursor = queryFolderItems("folder=?", new String[]{folder});
        try {
            if (cursor != null && cursor.getCount() > 0) {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return flag;
    }


    /**
     * Builds one DownloadInfo per row, in cursor order. If reading a row throws, the rows read so
     * far are returned. A folder with no rows gives an empty list rather than null.
     */
    public final ArrayList<DownloadInfo> loadFolderItems(String folder) {
        Cursor cursor = queryFolderItems("folder=?", new String[]{folder});
        ArrayList<DownloadInfo> items = new ArrayList<DownloadInfo>();

        if (cursor != null && cursor.getCount() > 0) {
            try {
                cursor.moveToFirst();
                int i = 0;
                while (i < cursor.getCount()) {
                    DownloadInfo item = new DownloadInfo();
                    item.referer = cursor.getString(cursor.getColumnIndex("title"));
                    item.name = cursor.getString(cursor.getColumnIndex("icon"));
                    item.url = cursor.getString(cursor.getColumnIndex("url"));
                    item.fileName = cursor.getString(cursor.getColumnIndex("folder"));
                    cursor.moveToNext();
                    items.add(item);
                    i++;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                if (cursor != null) cursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }
        return items;
    }

}
