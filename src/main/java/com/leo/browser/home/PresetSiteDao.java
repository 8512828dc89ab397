/*
 * Writes preset home-screen sites into preset_site_table, storing a DownloadInfo's url, progress
 * as pos, name as icon, referer as title and errorCode as guestmarke.
 */
package com.leo.browser.home;

import android.content.ContentValues;

import com.leo.browser.database.DatabaseHelper;
import com.leo.browser.home.hotvideo.DownloadInfo;

public final class PresetSiteDao {

    /**
     * Returns the new row id, or -1 if building or inserting the row throws.
     */
    public static long insertPresetSite(DownloadInfo downloadInfo) {
        long j = -1;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("url", downloadInfo.url);
            contentValues.put("pos", downloadInfo.progress);
            contentValues.put("icon", downloadInfo.name);
            contentValues.put("title", downloadInfo.referer);
            contentValues.put("guestmarke", downloadInfo.errorCode);
            j = DatabaseHelper.getInstance().insertRow("preset_site_table", "_id", contentValues);
        } catch (Exception e) {
        }
        return j;
    }

    private static PresetSiteDao instance;

    /**
     * Created on first call and then shared by every caller.
     */
    public static synchronized PresetSiteDao getInstance() {
        if (instance == null) {
            instance = new PresetSiteDao();
        }
        return instance;
    }

}
