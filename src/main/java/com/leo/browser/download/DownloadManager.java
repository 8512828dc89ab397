/*
 * Process-wide entry point to downloads. Tasks live as rows in DownloadTaskProvider and change
 * through action intents sent to DownloadService, while reads query the provider directly. A new
 * download goes from showDownloadDialog to DownloadDialogClickListener, then to
 * downloadWithConfirm, which may show a CheckBoxDialog answered by ConfirmDownloadListener, and on
 * to startDownloadAndNotify and createTask. Synchronous queries run on the calling thread, while
 * queryTasks goes through QueryHandler. The finished-task queries match state 4, and the count
 * queries match states 0 to 3.
 */
package com.leo.browser.download;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.detector.DetectorNetwork;
import com.leo.browser.dialog.CheckBoxDialog;
import com.leo.browser.setting.BrowserSettings;
import com.leo.browser.util.BrowserUtils;
import com.leo.common.callback.DownloadCallback;

import java.io.File;

public final class DownloadManager  {

    private static DownloadManager instance;
    private int taskCount = 0;

    private QueryHandler queryHandler;
    Context context;
    /**
     * Built along with the manager, so its toasts run on the looper of the thread that first
     * called getInstance.
     */
    private Handler handler = new DownloadHandler(this);

    private DownloadManager(Context context) {
        this.context = context;
        // QueryHandler is bound to the constructing thread too, so async query results are
        // delivered there.
        queryHandler = new QueryHandler(this.context.getContentResolver());
        // The service is requested once here. Each later command also goes through startService,
        // which starts the service again if it is not running.
        this.context.startService(new Intent(this.context, DownloadService.class));
    }

    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            // Keeping the application context means the singleton holds no Activity. Calls after
            // the first ignore their argument.
            instance = new DownloadManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 停止下载服务
     */
    public final void shutdown() {
        Intent service = new Intent(context, DownloadService.class);
        context.stopService(service);
    }

    public final boolean createTask(String url, String targetPath,
        String referer, int downType) {
        // A task is created only when targetPath is not a directory and no row has the same URL.
        // Example: a URL already in the provider gives a count of 1, so message 1 posts the toast,
        // false is returned and startDownloadAndNotify skips onDownloadStarted. A null cursor
        // returns false with no toast.
        boolean isDown = false;
        File file = new File(targetPath);
        Cursor cursor = context.getContentResolver().query(
            DownloadTaskProvider.CONTENT_URI, new String[] { "_id" }, "url=?",
            new String[] { url }, null);
        if (!file.isDirectory() && cursor != null && cursor.getCount() == 0) {
            context.startService(new Intent(context,
                DownloadService.class).setAction(
                "com.leobrowser.download.CREATE_TASK").putExtra("url", url)
                .putExtra("_path", targetPath)
                .putExtra("referer", referer)
                .putExtra("down_type", downType));
            isDown = true;

        } else if (cursor != null && cursor.getCount() > 0) {
            // 任务已存在，提示用户
            Message msg = handler.obtainMessage();
            msg.what = 1;
            handler.sendMessage(msg);
        }
        if (cursor != null) {
            cursor.close();
        }
        return isDown;
    }

    /**
     * Overrides the value cached by getTaskCount; setting 0 makes the next getTaskCount query
     * again.
     */
    public final void setTaskCount(int count) {
        taskCount = count;
    }

    /**
     * The callback travels as the query cookie. QueryHandler passes the cursor on without closing
     * it, so the callback owns the cursor.
     */
    public final void queryTasks(int token, String[] projection,
        String selection, String[] selectionArgs, String sortOrder,
        CursorCallback callback) {
        Uri uri = DownloadTaskProvider.CONTENT_URI;
        queryHandler.startQuery(token, callback, uri, projection, selection, selectionArgs,
            sortOrder);
    }

    public final int getUnfinishedCount() {
        int count = 0;
        Cursor cursor = null;
        // The query is serialized with any other block that locks the same application context.
        synchronized (context) {
            cursor = context.getContentResolver().query(
                DownloadTaskProvider.CONTENT_URI,
                new String[] { "_id" },
                "state in (?,?,?," + "?)",
                new String[] { String.valueOf("0"), String.valueOf("1"),
                    String.valueOf("2"), String.valueOf("3") }, null);
        }
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    public final int getTaskCount() {
        // A count of 0 counts as not cached, so with no matching rows every call queries again.
        // Rows match on down_type 0 or on states 0 to 3. For example, two finished type-0 rows and
        // one type-1 row in state 2 give 3.
        if (taskCount == 0) {
            Cursor cursor = context.getContentResolver().query(
                DownloadTaskProvider.CONTENT_URI,
                new String[] { "_id" },
                "down_type = ? OR " + "( state in (?,?,?," + "?))",
                new String[] { String.valueOf("0"), String.valueOf("0"),
                    String.valueOf("1"), String.valueOf("2"),
                    String.valueOf("3") }, null);

            if (cursor != null) {
                taskCount = cursor.getCount();
                cursor.close();
            }
        }
        return taskCount;
    }

    /**
     * The start, stop and delete methods only send DownloadService an action intent carrying the
     * row _id, and return at once.
     */
    public final void startTask(long id) {
        context.startService(new Intent(context, DownloadService.class)
            .setAction("com.leobrowser.download.START_TASK").putExtra("_id",
                id));
    }

    public final void stopTask(long id) {
        context.startService(new Intent(context, DownloadService.class)
            .setAction("com.leobrowser.download.STOP_TASK").putExtra("_id", id));
    }

    public final void deleteTask(long id) {
        context.startService(new Intent(context, DownloadService.class)
            .setAction("com.leobrowser.download.DELETE_TASK").putExtra("_id",
                id));

    }

    /**
     * 判断给定数据库里指定url路径的下载任务是否完成
     */
    public final boolean isTaskFinished(String url) {
        boolean isFinished = false;
        Cursor cursor = null;
        try {
            // Rows are sorted newest _id first, so only the latest task for the URL decides. An
            // older finished row does not count if a newer row is unfinished. Any query error
            // yields false.
            cursor = context.getContentResolver().query(
                DownloadTaskProvider.CONTENT_URI,
                new String[] { "state" }, "url = ?", new String[] { url },
                "_id" + " DESC");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int state = cursor.getInt(cursor
                    .getColumnIndex("state"));
                isFinished = (state == 4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isFinished;
    }

    public final boolean hasFinishedPrivateTask() {
        boolean hasFinished = false;
        Cursor cursor = null;
        try {
            // True when at least one row has state 4 and down_type 1; errors give false.
            cursor = context.getContentResolver().query(
                DownloadTaskProvider.CONTENT_URI,
                new String[] { "_id" },
                "state = ? and down_type = ? ",
                new String[] { String.valueOf(4),
                    String.valueOf(1) }, null);

            if (cursor != null) {
                hasFinished = cursor.getCount() > 0 ? true : false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return hasFinished;
    }

    /**
     * 获取给定url已完成下载任务的文件路径，没有则返回空串
     */
    public final String getFinishedPath(String url) {
        // As in isTaskFinished, the newest finished row for the URL wins. No match or an error
        // gives the empty string.
        String path = "";
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                DownloadTaskProvider.CONTENT_URI,
                new String[] { "_path" }, "state = ? and url = ?",
                new String[] { String.valueOf(4), url },
                "_id" + " DESC");

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                path = cursor.getString(cursor
                    .getColumnIndex("_path"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    public final void downloadWithConfirm(Context context, final String url,
        final String path, final String referer, final DownloadCallback callback,
        final int downType) {
        // The context argument, not the stored application context, is used for the network check
        // and the dialog. On mobile network with the hint enabled, this returns after showing the
        // warning, and the download starts only from ConfirmDownloadListener. Otherwise it starts
        // here at once.
        if (BrowserUtils.isMobileNetwork(context)) {
            boolean isConfirm = BrowserSettings.getInstance().isDownloadHintEnabled();
            if (isConfirm) {
                CheckBoxDialog confirm = new CheckBoxDialog(context);
                confirm.setTitleText(context.getString(R.string.tips));
                confirm.setRightText(context.getString(android.R.string.ok));
                confirm.setCheckboxText(context
                    .getString(R.string.dont_hint));
                confirm.setContentText(context
                    .getString(R.string.download_hint));
                confirm.setRightListener(new ConfirmDownloadListener(this, path, context,
                    url, referer, callback, downType));
                confirm.show();
                return;
            }
        }
        startDownloadAndNotify(url, path, referer, callback, downType);
    }

    final void startDownloadAndNotify(String url, String path,
        String referer, DownloadCallback callback, int downType) {
        // onDownloadStarted is called only when createTask actually started a task.
        if (createTask(url, path, referer, downType) && callback != null) {
            callback.onDownloadStarted();
        }
    }

    public final void showDownloadDialog(Context context, final String url,
        final String path, final String referer, final DownloadCallback callback) {
        final DownloadDialog dialog = new DownloadDialog(context,
            R.layout.download_execute_dialog);
        dialog.setTitleText(context
            .getString(R.string.download_notofication));
        dialog.setRightText(context.getString(R.string.download_now));

        // The text after the last '/' is shown as the name: "/sdcard/a/b.apk" shows "b.apk", and a
        // path with no '/' is shown whole.
        dialog.setContentText(path.substring(path.lastIndexOf("/") + 1), 0);
        LinearLayout normalLayout = (LinearLayout) dialog
            .findViewById(R.id.normal_download);
        LinearLayout privacyLayout = (LinearLayout) dialog
            .findViewById(R.id.privacy_download);
        int color = Color.parseColor("#079ae6");
        dialog.setContentTextWithColor("Size : "
                + context.getString(R.string.downlaod_nonesize), 1, color);
        privacyLayout.setVisibility(View.GONE);

        dialog.show();
        // The listeners are attached after show(). The dismiss listener fires on any close except
        // the silent one made by the left button.
        dialog.setDismissListener(new DownloadCancelListener(this, callback));
        dialog.setLeftListener(new DownloadConfirmNegativeListener(this, callback));
        normalLayout.setOnClickListener(new DownloadDialogClickListener(this, context, url, path, referer, callback,
            dialog));
        // The fetched length goes to FileSizeListener, which updates the dialog only while it is
        // still showing.
        DetectorNetwork.getInstance().fetchContentLength(url, referer,
            new FileSizeListener(this, dialog));
    }
}
