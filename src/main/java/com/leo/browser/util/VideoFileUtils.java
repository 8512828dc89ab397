package com.leo.browser.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Files and records of the videos hidden for the privacy guard: a hidden video is renamed to
 * "&lt;name&gt;.leotmv" and recorded (path and time hidden) so the guard can list it.
 */
public class VideoFileUtils {

    private static final String RECORDS = "hidden_video_records";

    /** One hidden video. */
    public static class VideoRecord {
        public String path;
        public long time;

        VideoRecord(String path, long time) {
            this.path = path;
            this.time = time;
        }
    }

    private static SharedPreferences records(Context context) {
        return context.getSharedPreferences(RECORDS, Context.MODE_PRIVATE);
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static String getFileName(String path) {
        return new File(path).getName();
    }

    public static String getParentPath(String path) {
        return new File(path).getParent();
    }

    /** The file's full path, the path the hidden copy is named after. */
    public static String getBasePath(String path) {
        return new File(path).getAbsolutePath();
    }

    public static String buildPath(String parent, String name) {
        return new File(parent, name).getPath();
    }

    /** Renames the file in its folder; false when that fails. */
    public static boolean renameFile(String path, String newName) {
        File file = new File(path);
        return file.renameTo(new File(file.getParentFile(), newName));
    }

    /** The record of path, or null when it is not recorded. */
    public static VideoRecord queryRecord(String path) {
        SharedPreferences prefs = records(BrowserUtils.getAppContext());
        return prefs.contains(path) ? new VideoRecord(path, prefs.getLong(path, 0)) : null;
    }

    /** The record moved to path (a new one when record is null). */
    public static VideoRecord changePath(VideoRecord record, String path) {
        if (record == null) {
            return new VideoRecord(path, System.currentTimeMillis());
        }
        record.path = path;
        return record;
    }

    public static void updateRecord(VideoRecord record, Context context) {
        records(context).edit().putLong(record.path, record.time).commit();
    }

    /** Records path as hidden now. */
    public static void saveRecord(String path, Context context) {
        updateRecord(new VideoRecord(path, System.currentTimeMillis()), context);
    }

    public static void removeRecord(String path, Context context) {
        records(context).edit().remove(path).commit();
    }

    /** Lets the gallery see the file again. */
    public static void addToMediaStore(String path, Context context) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    /** Takes the file out of the gallery's video list. */
    public static void removeFromMediaStore(String path, Context context) {
        context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Media.DATA + "=?", new String[]{path});
    }
}
