/*
 * Process-wide singleton that coordinates moving downloaded videos into the companion app. It
 * tracks the selected paths, shows the hide hint, renames files into hidden form and rewrites
 * their video records, and launches and checks the companion installer. checkInstallStatus stores
 * the activity as context, which installPrivacyGuard and the hide analytics event use, so it must
 * run before an install can launch. The installRequested and installInProgress flags are shared
 * with PrivacyGuardInstallCheckRunnable and the dialog listeners.
 */
package com.leo.browser.download.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.LeoApplication;
import com.leo.browser.dialog.PageHintDialog;
import com.leo.browser.download.DownloadTaskProvider;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.setting.BrowserSettings;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.VideoFileUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载私密空间管理类,此类单例
 */
public final class PrivacyGuardManager {

    /**
     * Created on the first getInstance call and then kept for the life of the process.
     */
    private static PrivacyGuardManager instance;
    /**
     * Raw set of file path strings that callers fill through getSelectedPaths, which returns this
     * same set.
     */
    private Set selectedPaths = new HashSet();
    /**
     * Last activity passed to checkInstallStatus; while it is null, installPrivacyGuard does not
     * launch the installer.
     */
    private Context context = null;

    public boolean installInProgress = false;
    /**
     * Single-thread pool, so tasks submitted to it run one at a time in submission order.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(1);
    public boolean privacyGuardVisible = false;
    public boolean installRequested = false;
    private boolean installPending = false;

    // hide this constructor
    private PrivacyGuardManager() {
    }

    // Providing global point of access
    public static PrivacyGuardManager getInstance() {
        if (instance == null) {
            instance = new PrivacyGuardManager();
        }

        return instance;
    }

    /**
     * 判断是否安装了AppMaster
     *
     * @param context
     * @return 若安装，并且版本满足要求，返回true, 否则返回false
     */
    public static boolean isPrivacyGuardCompatible(Context context) {

        boolean installed = false;

        if (BrowserUtils.isAppInstalled(context, "com.leo.appmaster")) {
            try {
                PackageInfo packageInfo = context.getPackageManager()
                        .getPackageInfo("com.leo.appmaster", 0);
                int versionCode = packageInfo.versionCode;
                // Version codes below 42 count as incompatible, the same as not installed.
                if (versionCode >= 42) {
                    installed = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return installed;
    }

    /**
     * 根据文件路径返回下载链接
     *
     * @param path
     * @return
     */
    public static String queryUrlByPath(String path) {
        // Returns an empty string, never null, for a blank path, for no match and after a query
        // error.
        String url = "";
        if (path == null || "".equals(path)) {
            return url;
        }
        Cursor cursor = null;
        try {
            // Looks up the url of the task whose _path equals path; if several rows match, only
            // the first is used.
            String selection = "_path = ? ";
            String[] selectionArgs = new String[] {
                path
            };
            cursor = LeoApplication.getInstance().getContentResolver()
                    .query(DownloadTaskProvider.CONTENT_URI,
                            new String[] {
                                "url"
                            },
                            selection, selectionArgs, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int columnIdx = cursor.getColumnIndex("url");
                    url = cursor.getString(columnIdx);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (null != cursor) {
                cursor.close();
            }
        }

        return url;
    }

    /**
     * The dialog is built before the checks but is shown and returned only for a non-empty path
     * whose MIME type starts with "video"; otherwise the method returns null and shows nothing.
     */
    public final Dialog showVideoHintDialog(Context context, String path, PrivacyGuardResultCallback callback) {
        final PageHintDialog pageHintDialog = new PageHintDialog(context);

        String filtPath = path;

        if (filtPath == null || "".equals(filtPath)) {
            return null;
        }

        String fileType = BrowserUtils.getMimeType(filtPath);
        if ((fileType == null || !fileType.startsWith("video"))) {
            return null;
        }

        pageHintDialog.showHintLayout(R.layout.hide_file_pg_dialog_hint);
        pageHintDialog
                .setAreaClickListener(new PrivacyGuardHintClickListener(this, pageHintDialog, callback, filtPath));
        pageHintDialog.show();
        return pageHintDialog;
    }

    public final void checkInstallStatus(Activity activity) {
        if (activity == null) {
            return;
        }
        // Stored so later installs and events have a context; runOnUiThread runs the check at once
        // when already on the UI thread and queues it otherwise.
        context = activity;
        activity.runOnUiThread(new PrivacyGuardInstallCheckRunnable(this, activity));

    }

    /**
     * 将文件隐藏到AppMaster中
     *
     * @param path
     */
    public final void hideVideoFile(final String path) {

        // Nothing happens unless the companion package is installed; the event is logged before
        // the path check, so a blank path is still counted.
        if (BrowserUtils.isAppInstalled(LeoApplication.getInstance(), "com.leo.appmaster")) {

            SdkWrapper.addEvent(context, "Privacy_download", "hide");

            String filtpath = path;
            if (filtpath == null || "".equals(filtpath)) {
                return;
            }

            String fileType = BrowserUtils.getMimeType(filtpath);
            if (fileType != null && fileType.startsWith("video")) {
                File file = new File(filtpath);
                if (file.exists()) {
                    // The hidden form is the same absolute path with .leotmv appended, so
                    // /sdcard/a.mp4 becomes /sdcard/a.mp4.leotmv.
                    String hidePath = file.getAbsolutePath() + ".leotmv";
                    file.renameTo(new File(hidePath));
                }
            }

            BrowserSettings.getInstance();
            // Only on the first hide: mark the feature as used and clear the first-hide flag.
            if (BrowserSettings.isFirstPrivacyHide()) {
                BrowserSettings.getInstance();
                BrowserSettings.setPrivacyHideUsed(true);

                BrowserSettings.getInstance();
                BrowserSettings.clearFirstPrivacyHide();
            }

            // The stored video record is repointed to getBasePath's result plus the suffix, then
            // the record under the old path is removed; this runs whatever the MIME type and
            // whether or not the rename took place.
            String vaultPath = VideoFileUtils.getBasePath(filtpath) + ".leotmv";
            VideoFileUtils.updateRecord(VideoFileUtils.changePath(VideoFileUtils.queryRecord(filtpath), vaultPath),
                    LeoApplication.getInstance().getApplicationContext());
            VideoFileUtils.removeRecord(filtpath,
                    LeoApplication.getInstance().getApplicationContext());
        }

    }

    public final void installPrivacyGuard() {
        // The installer must already be in the download directory as privacy_guard.apk; if it is
        // absent, nothing happens and installRequested keeps its value.
        File apk = new File(BrowserUtils.getDownloadDir(),
                "privacy_guard.apk");
        if (apk.exists()) { // do install
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setDataAndType(Uri.fromFile(apk),
                        "application/vnd.android.package-archive");
                // installRequested becomes true only when there is a context to launch from, and
                // it is set before startActivity, so it stays true even if the launch throws.
                if (context != null) {
                    installRequested = true;
                    SdkWrapper.addEvent(context, "Privacy_Guard",
                            "install");
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the live set, so adding to it changes what the install check and dismiss listener
     * act on.
     */
    public final Set getSelectedPaths() {
        return selectedPaths;
    }

    public final void installIfPending() {
        if (installPending) {
            installPrivacyGuard();
        }
    }

}
