/*
 * Runs downloads in the background, keeping an in-memory list of DownloadTask objects mirrored to
 * rows of DownloadTaskProvider. onCreate loads every row, resets tasks found in state 0 or 2 to
 * state 1, reads the concurrency limit from preferences, registers a connectivity receiver and
 * posts pollRunnable. onStartCommand handles create, start, start-cell, stop, delete and set-limit
 * actions; creation finds a free file path by appending "(1)" until no file or row uses it.
 * scheduleTasks walks the list, starting state-2 tasks while slots are free and, for other states,
 * sending status broadcasts, notifications and error reports. saveTaskState writes one task's row,
 * or with null recounts running tasks against the limit and saves dirty ones; downloadingCount is
 * shared between these two methods.
 */
package com.leo.browser.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.LeoApplication;
import com.leo.browser.detector.DetectorNetwork;
import com.leo.browser.download.privacy.PrivacyGuardManager;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.setting.BrowserSettings;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.SearchNotifier;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class DownloadService extends Service {

    /**
     * Built in onCreate from the provider rows in query order; getTasks hands out this same list,
     * not a copy.
     */
    ArrayList<DownloadTask> tasks;
    private String userAgent;
    /**
     * Default 2, replaced by the "task_count" preference in onCreate and by the SET_MAX_TASK
     * action.
     */
    private int maxDownloadingTasks = 2;
    /**
     * Raised by scheduleTasks for each task it starts and recomputed from scratch by
     * saveTaskState(null).
     */
    private int downloadingCount = 0;
    int networkType;
    /**
     * Set by the START_CELL_TASKS action.
     */
    boolean cellTasksStarted = false;
    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
    Handler handler = new Handler();
    /**
     * Posted with zero delay at the end of onCreate and removed in onDestroy.
     */
    private Runnable pollRunnable = new DownloadServiceStopper(this);

    public int serviceMode = 1;

    /**
     * With a task, writes its state and progress to its row; with null, enforces the concurrency
     * limit over the whole list and saves each dirty task.
     */
    void saveTaskState(DownloadTask task) {
        if (task != null) {
            ContentValues values = new ContentValues();
            values.put("state", task.getStatus());
            // downloaded and _size are written only when positive, so a zero reading does not
            // overwrite values already stored in the row.
            if (task.getDownloaded() > 0) {
                values.put("downloaded", task.getDownloaded());
            }
            if (task.getFileSize() > 0) {
                values.put("_size", task.getFileSize());
            }

            values.put("elapsed", task.getElapsed());
            values.put("speed", task.getSpeed());

            PrivacyGuardManager.getInstance();
            // When the privacy guard is not compatible on this device, down_type is written as 0
            // on every save.
            if (!PrivacyGuardManager.isPrivacyGuardCompatible(LeoApplication.getInstance())) {
                values.put("down_type", 0);
            }

            // Rows are matched by an _id clause built from the task id; notifyChange then tells
            // observers of the whole table.
            getContentResolver().update(
                    DownloadTaskProvider.CONTENT_URI,
                    values,
                    "_id=" + task.getTaskId(), null);
            getContentResolver().notifyChange(DownloadTaskProvider.CONTENT_URI, null);

            String path = task.getPath();
        } else {
            // Recount example: with a limit of 2 and three tasks in state 0, the third pushes the
            // count to 3, so it is decremented back to 2 and that task is queued.
            downloadingCount = 0;
            for (Iterator<DownloadTask> iterator = tasks.iterator(); iterator.hasNext(); ) {
                DownloadTask task1 = iterator.next();
                if (task1.getStatus() == 0) {
                    downloadingCount++;
                    if (downloadingCount > maxDownloadingTasks) {
                        downloadingCount--;
                        task1.queue();
                    }
                }
                // Any task still in state 0 is marked dirty so its progress is saved on every
                // pass; the flag is cleared before the save so the recursive call starts clean.
                if (task1.getStatus() == 0) {
                    task1.dirty = true;
                }
                boolean flag = task1.dirty;
                if (task1.dirty) {
                    task1.dirty = false;
                }
                if (flag) {
                    saveTaskState(task1);
                }
            }

        }
    }

    final ArrayList<DownloadTask> getTasks() {
        return tasks;
    }

    /**
     * Ids of the tasks that are downloading or queued
     */
    static ArrayList<Long> getActiveTaskIds(DownloadService service) {
        // Keeps only tasks in state 0 or 2, the two states stopAllTasks also stops.
        ArrayList<Long> ids = new ArrayList<Long>();
        for (DownloadTask task : service.tasks) {
            if (task.getStatus() != 0 && task.getStatus() != 2) {
                continue;
            }
            ids.add(task.getTaskId());
        }
        return ids;
    }

    /**
     * Stops every task in state 0 or 2, then runs the null form of saveTaskState to recount and
     * save the dirty tasks.
     */
    final void stopAllTasks() {
        for (DownloadTask task : tasks) {
            if (task.getStatus() == 0 ||
                    task.getStatus() == 2) {
                task.stop();
            }
        }
        saveTaskState(null);
    }

    final void scheduleTasks() {
        // Tasks are started in list order; once downloadingCount reaches the limit, later state-2
        // tasks stay in state 2 for a later pass.
        for (int i = 0; i < tasks.size(); i++) {
            DownloadTask task = tasks.get(i);
            if (task.getStatus() == 2) {
                // 启动
                if (downloadingCount < maxDownloadingTasks) {
                    task.start();
                    downloadingCount++;
                }
            } else if (task.getStatus() == 0) {
                // When consumeFileSize returns a positive value, a state-2 broadcast is sent
                // before the state-3 broadcast this branch always sends.
                if (task.consumeFileSize() > 0) {
                    broadcastTaskState(2, task);
                }
                broadcastTaskState(3, task);
                String path = task.getPath();
                // Notifications are shown only for paths outside BrowserUtils.getDownloadDir();
                // the label is the text after the last "/", so "/sdcard/x/a.apk" shows "a.apk".
                if (path.indexOf(BrowserUtils.getDownloadDir()) == -1) {
                    DownloadNotificationManager.getInstance(DownloadService.this).showLoadingNotification(task.getTaskId(),
                            3, path.substring((path.lastIndexOf("/") + 1)));
                }
                BrowserSettings.getInstance();
                if (path.contains(BrowserSettings.getHotWordDownloadPath())) {
                    SdkWrapper.addEvent(getApplicationContext(), "Hot_Search_Word_AD", "download");
                }
            } else if (task.getStatus() == 4 && !task.selected) {
                saveTaskState(task);
                task.selected = true;
                broadcastTaskState(0, task);

                String path = task.getPath();
                if (path.indexOf(BrowserUtils.getDownloadDir()) == -1) {
                    DownloadNotificationManager.getInstance(DownloadService.this).showCompleteNotification(task.getTaskId(),
                            0, path.substring((path.lastIndexOf("/") + 1)), path);
                }
            } else if (task.getStatus() == 3) {
                // The error report and state-1 broadcast happen only when consumeError returns
                // true; a reason of NONE skips the report but still broadcasts.
                if (task.consumeError()) {
                    DownloadFailReason reason = task.getFailReason();
                    if (reason != DownloadFailReason.NONE) {
                        String network = BrowserUtils.getNetworkType(getApplication());
                        String url = task.getUrl();
                        String filename = task.getFileName();
                        String country = Locale.getDefault().getCountry();
                        String osversion = String.valueOf(Build.VERSION.SDK_INT);
                        String currentUserId = String.valueOf(BrowserUtils.getDeviceId(getApplication()));
                        String code;
                        // A not-enough-space error is reported with code "4" whatever the reason;
                        // any other error uses the reason's own code.
                        if (task.getError() == DownloadError.NOT_ENOUGH_SPACE) {
                            code = "4";
                        } else {
                            code = reason.code;
                        }

                        final String channel = getString(R.string.channel_code);
                        DetectorNetwork.getInstance().reportDownloadError(currentUserId, url, filename, country, osversion,
                                String.valueOf(BrowserUtils.getVersionCode(getApplication())), code, channel);
                    }
                    broadcastTaskState(1, task);

                    DownloadNotificationManager.getInstance(DownloadService.this).cancel2(task.getTaskId());
                }
                // After the toast the error is reset to NO_ERROR, so the same failure does not
                // show the toast again on the next pass.
                if (task.getError().equals(DownloadError.NOT_ENOUGH_SPACE)) {
                    task.setError(DownloadError.NO_ERROR);
                    Toast.makeText(DownloadService.this, R.string.vod_download_not_enough_space, Toast.LENGTH_SHORT).show();
                    DownloadNotificationManager.getInstance(DownloadService.this).cancel2(task.getTaskId());
                }
            }
        }
    }

    /**
     * 广播下载状态
     */
    private void broadcastTaskState(int state, final DownloadTask task) {
        // The "referer" extra carries the task's file name, which onCreate and task creation take
        // from the row's or intent's "referer" value.
        Intent intent = new Intent("com.leobrowser.download.receiver.TASK_STATUS_CHANGE");
        intent.putExtra("com.leobrowser.download.intent.BROADCAST_TASK_STATE", state);
        intent.putExtra("_id", task.getTaskId());
        intent.putExtra("url", task.getUrl());
        intent.putExtra("referer", task.getFileName());
        intent.putExtra("_path", task.getPath());
        intent.putExtra("_size", task.getFileSize());
        intent.putExtra("elapsed", task.getElapsed());
        intent.putExtra("task_count", tasks.size());
        // Counts every task not in state 4, so queued, stopped and failed tasks are included along
        // with running ones.
        intent.putExtra("downloading_task_count",
                countDownloadingTasks());
        DownloadService.this.sendBroadcast(intent);

    }



    /**
     * A task already in state 0 keeps its status; any other becomes 2. The row is marked 2,
     * scheduleTasks may start it, and saveTaskState then writes the task's actual state over that.
     * An unknown id does nothing.
     */
    private void startTask(long id) {
        DownloadTask task = findTask(id);
        if (task != null) {
            if (task.getStatus() != 0) {
                task.setStatus(2);
            }
            ContentValues values = new ContentValues();
            values.put("state", 2);
            getContentResolver().update(DownloadTaskProvider.CONTENT_URI, values,
                    "_id=" + id, null);
            scheduleTasks();
            saveTaskState(task);
            getContentResolver().notifyChange(DownloadTaskProvider.CONTENT_URI, null);
        }
    }

    /**
     * Returns the first task with the given id, or null when none matches.
     */
    private DownloadTask findTask(long id) {
        DownloadTask task = null;
        for (Iterator<DownloadTask> iterator = tasks.iterator(); iterator.hasNext(); ) {
            DownloadTask temp = iterator.next();
            if (id == temp.getTaskId()) {
                task = temp;
                break;
            }
        }
        return task;
    }

    private int countDownloadingTasks() {
        final ArrayList<DownloadTask> tasks = new ArrayList<DownloadTask>();
        int count = 0;
        for (DownloadTask t : this.tasks) {
            if (t.getStatus() == 4) {
                continue;
            }
            count++;
        }
        return count;
    }

    /**
     * The row is set to state 1 even when no task in memory has this id.
     */
    private void stopTask(long id) {
        DownloadTask task = findTask(id);
        if (task != null) {
            task.stop();
        }
        ContentValues values = new ContentValues();
        values.put("state", 1);
        getContentResolver().update(DownloadTaskProvider.CONTENT_URI, values, "_id=" + id, null);
        getContentResolver().notifyChange(DownloadTaskProvider.CONTENT_URI, null);
    }

    /**
     * Returns the ConnectivityManager type of the active network, or -1 when there is none.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null) {
            return info.getType();
        } else {
            return -1;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started with intents and does not support binding.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        maxDownloadingTasks = PreferenceManager
                .getDefaultSharedPreferences(this).getInt("task_count", 2);
        networkType = getNetworkType(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);
        // The WebView user agent is stored on each task through setReferer.
        userAgent = new WebView(this).getSettings().getUserAgentString();

        //在这里查询数据库，以获得TaskList
        tasks = new ArrayList<DownloadTask>();
        Cursor c = null;
        try {
            c = getContentResolver().query(DownloadTaskProvider.CONTENT_URI,
                    null, null, null, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                // The id column is read with getInt, so it is narrowed to int before being widened
                // back to long.
                long id = c.getInt(c.getColumnIndex("_id"));
                String url = c.getString(c.getColumnIndex("url"));
                String path = c.getString(c.getColumnIndex("_path"));
                int downloadType = c.getInt(c.getColumnIndex("down_type"));
                DownloadTask task = new DownloadTask(id, url, path, downloadType);
                task.setReferer(userAgent);
                task.setFileName(c.getString(c.getColumnIndex("referer")));

                int status = c.getInt(c.getColumnIndex("state"));
                // Tasks saved in state 0 or 2 come back as state 1 and are written so, which means
                // scheduleTasks will not start them until a START action sets them to 2 again.
                if (status == 0 ||
                        status == 2) {
                    task.setStatus(1);
                    saveTaskState(task);
                } else {
                    task.setStatus(status);
                    if (status == 4) {
                        task.selected = true;
                    }
                }
                tasks.add(task);
                c.moveToNext();

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        handler.postDelayed(pollRunnable, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The poll is removed before the tasks are stopped, so it cannot run against stopping
        // tasks.
        handler.removeCallbacks(pollRunnable);
        stopAllTasks();
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("com.leobrowser.download.CREATE_TASK")) {
                    String url = intent.getStringExtra("url");
                    if (BrowserUtils.isUrl(url)) {
                        String path = intent.getStringExtra("_path");
                        // 推荐广告的提示弹框（在开始下载时弹出）
                        BrowserSettings.getInstance();
                        if (path.contains(BrowserSettings.getHotWordDownloadPath())) {
                            SearchNotifier.getInstance(this).showNotifications();
                        }
                        // Loops until a free path is found: a path is taken if the file exists,
                        // any row already uses it, or the query failed. Example: "/d/a.apk"
                        // becomes "/d/a(1).apk", then "/d/a(1)(1).apk".
                        while (true) {
                            Cursor cursor = getContentResolver().query(
                                    DownloadTaskProvider.CONTENT_URI, new String[] {
                                            "_id"
                                    }, "_path=?", new String[] {
                                            path
                                    }, null);
                            boolean taken = new File(path).exists() || cursor == null || cursor.getCount() != 0;
                            if (cursor != null) {
                                cursor.close();
                            }
                            if (taken) {
                                int dotindex = path.lastIndexOf(".");
                                if (dotindex != -1) {
                                    String s1 = path.substring(dotindex);
                                    // A dot that belongs to a directory name is not treated as an
                                    // extension: for "/d.x/file" the suffix ".x/file" contains
                                    // "/", so the result is "/d.x/file(1)".
                                    if (-1 == s1.lastIndexOf("/")) {
                                        path = path.substring(0, dotindex) + "(1)" + s1;
                                    } else {
                                        path += "(1)";
                                    }
                                } else {
                                    path += "(1)";
                                }
                            } else {
                                String referer = intent.getStringExtra("referer");
                                int downloadType = intent.getIntExtra("down_type", 0);
                                ContentValues values = new ContentValues();
                                values.put("url", url);
                                values.put("_path", path);
                                values.put("referer", referer);
                                values.put("down_type",
                                        downloadType);
                                Uri uri = getContentResolver().insert(
                                        DownloadTaskProvider.CONTENT_URI, values);
                                if (uri != null) {
                                    long id = ContentUris.parseId(uri);

                                    BrowserSettings.getInstance();
                                    if (path.contains(BrowserSettings.getPushAppDownloadPath())) {
                                        if(SdkWrapper.initialized) {
                                            SdkWrapper.addEvent(this, "Pushapp", "download_begin");
                                        }
                                    }

                                    final DownloadTask task = new DownloadTask(id, url,
                                            path, downloadType);
                                    task.setReferer(userAgent);
                                    task.setFileName(referer);
                                    tasks.add(task);
                                    // Same cached-count reset as in the delete branch.
                                    DownloadManager.getInstance(this).setTaskCount(0);
                                    DownloadNotificationManager.getInstance(DownloadService.this)
                                            .addTask(task.getTaskId(), true, null, true,
                                                    null, true, null);

                                }
                                // Returns once a free path was found, whether or not the insert
                                // produced a row; a new task is not started here and waits in its
                                // initial state.
                                return START_STICKY;
                            }
                        }
                    } else {
                        // An invalid URL creates no task.
                        return START_STICKY;
                    }
                } else if (action.equals("com.leobrowser.download.START_TASK")) {
                    // An id of -1 means the extra was absent, and the intent is ignored.
                    long id = intent.getLongExtra("_id", -1);
                    if (id != -1) {
                        startTask(id);
                    }
                } else if (action.equals("com.leobrowser.download.START_CELL_TASKS")) {
                    cellTasksStarted = true;
                    // Each listed id goes through startTask, so the concurrency limit still
                    // applies to them.
                    long[] taskIds = intent.getLongArrayExtra("_id");
                    for (long id : taskIds) {
                        startTask(id);
                    }
                } else if (action.equals("com.leobrowser.download.STOP_TASK")) {
                    long id = intent.getLongExtra("_id", -1);
                    if (id != -1) {
                        stopTask(id);
                    }
                } else if (action.equals("com.leobrowser.download.DELETE_TASK")) {
                    long id = intent.getLongExtra("_id", -1);
                    if (id != -1) {
                        DownloadTask task = findTask(id);
                        if (task != null) {
                            // The task is cancelled and dropped from the list before the delete
                            // broadcast, so the broadcast's task_count already excludes it.
                            task.cancel();
                            tasks.remove(task);
                            broadcastTaskState(4, task);
                            DownloadNotificationManager.getInstance(DownloadService.this).cancel2(task.getTaskId());
                        }
                        // The row is deleted even when no task in memory matched. The cached count
                        // is cleared so the next read queries it again.
                        getContentResolver().delete(
                                DownloadTaskProvider.CONTENT_URI,
                                "_id=" + id, null);
                        DownloadManager.getInstance(this).setTaskCount(0);
                    }
                } else if (action.equals("com.leobrowser.download.SET_MAX_TASK")) {
                    // A new limit takes effect on the next scheduleTasks pass; tasks already
                    // running are only re-queued when saveTaskState(null) next recounts them.
                    maxDownloadingTasks = intent.getIntExtra("max_downloading_task_count", 2);
                }
            } else {
                // An intent without an action only rebroadcasts state 3 for the first task, and
                // does so only when the list is not empty.
                if (!tasks.isEmpty()) {
                    broadcastTaskState(3, tasks.get(0));
                }
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed; the redelivered
        // intent may then be null, which the null check above handles.
        return START_STICKY;
    }

}
