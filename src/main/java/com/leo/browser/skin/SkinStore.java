/*
 * Stores skin entries in the skin_table table through the shared DatabaseHelper and announces
 * changes on skinUri. Clear, insert and status update are static, while querySkins needs the
 * instance from getInstance, which also loads the default shared preferences on first use. Each
 * method catches its own exceptions, so a caller gets an empty list, -1 or nothing instead of an
 * exception.
 */
package com.leo.browser.skin;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.leo.browser.app.LeoApplication;
import com.leo.browser.database.DatabaseHelper;

import java.util.ArrayList;

public final class SkinStore {

    /**
     * Observers of this URI are notified after a status update whose result is not -1, and when
     * skin migration finishes.
     */
    public static final Uri skinUri = Uri.parse("content://skin");

    private SkinStore() {
    }


    /**
     * Synchronized so that concurrent first calls create only one instance and load the
     * preferences once.
     */
    public static synchronized SkinStore getInstance() {
        if (instance == null) {
            instance = new SkinStore();
            prefs = PreferenceManager.getDefaultSharedPreferences(LeoApplication.getInstance());
        }
        return instance;
    }

    /**
     * Removes all rows from the skin table.
     * */
    public static void clearSkins(){
        try{
            DatabaseHelper.getInstance().getWritableDatabase().delete("skin_table", null, null);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * All seven columns are written, with skin.id as the _id value; any exception returns -1 with
     * nothing logged.
     */
    public static long insertSkin(SkinItem skin){
        long res = -1;
        try{
            ContentValues values = new ContentValues();
            values.put("_id", skin.id);
            values.put("icon",skin.icon);
            values.put("title", skin.title);
            values.put("path", skin.path);
            values.put("new", skin.isNew);
            values.put("isselect", skin.isSelected);
            values.put("isdownload", skin.isDownloaded);
            res = DatabaseHelper.getInstance().insertRow("skin_table", "_id", values);
        }catch(Exception ex){
            //do nothing
        }
        return res;
    }

    /**
     * Changes only the selected and downloaded flags in the row whose _id equals skin.id, and
     * notifies observers unless updateRows returned -1.
     */
    public static void updateSkinStatus(SkinItem skin){
        try{
            ContentValues values = new ContentValues();
            values.put("_id", skin.id);
            values.put("isselect", skin.isSelected);
            values.put("isdownload", skin.isDownloaded);
            long res = DatabaseHelper.getInstance().updateRows("skin_table", values, "_id=?", new String[]{skin.id});
            if(res != -1){
                LeoApplication.getInstance().getApplicationContext().getContentResolver()
                .notifyChange(skinUri,null);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Type 0 returns all rows, and any other value returns only rows whose isdownload is "1". Each
     * row becomes a SkinItem holding the seven columns as strings. On an error the items read so
     * far are returned, and the cursor is closed in every case.
     */
    public synchronized ArrayList querySkins(int type) {
        ArrayList skins = new ArrayList();
        Cursor cur = null;
        try {
            if (type == 0) {
                cur = DatabaseHelper.getInstance().queryTable("skin_table", new String[]{"_id", "icon", "title", "path", "new", "isselect", "isdownload"}, null,null,null,null,null);
            }else {
                cur = DatabaseHelper.getInstance().queryTable("skin_table", new String[]{"_id", "icon", "title", "path", "new", "isselect", "isdownload"},"isdownload=?",new String[]{"1"},null,null,null);
            }
            // An empty table or a null cursor gives an empty list.
            if (cur != null && cur.getCount() > 0) {
                cur.moveToFirst();
                for (int i = 0; i < cur.getCount(); i++) {
                    SkinItem item = new SkinItem();
                    item.id = cur.getString(cur.getColumnIndex("_id"));
                    item.title = cur.getString(cur.getColumnIndex("title"));
                    item.icon = cur.getString(cur.getColumnIndex("icon"));
                    item.path = cur.getString(cur.getColumnIndex("path"));
                    item.isNew = cur.getString(cur.getColumnIndex("new"));
                    item.isSelected = cur.getString(cur.getColumnIndex("isselect"));
                    item.isDownloaded = cur.getString(cur.getColumnIndex("isdownload"));
                    cur.moveToNext();
                    skins.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return skins;
    }


    private static SkinStore instance;
    private static SharedPreferences prefs;

}
