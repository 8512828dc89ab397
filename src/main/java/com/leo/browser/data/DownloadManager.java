/*
 * Lazily created holder that starts background download passes and aborts in-flight HTTP requests.
 * DownloadTask fills tasks from DownloadDao and registers each request in requests, keyed by URL.
 * The cancel methods abort entries from that map. The cached executor runs each DownloadTask, and
 * the static context gives the tasks access to the default SharedPreferences. The constructor must
 * run before any task, so that flags left by an earlier process are cleared first.
 */
package com.leo.browser.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.leo.browser.app.LeoApplication;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.NetworkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.methods.HttpGet;

public final class DownloadManager {

    /**
     * Shared with DownloadTask, which reads its preferences and PackageManager through this
     * context.
     */
    static Context context = LeoApplication.getInstance().getApplicationContext();
    /**
     * Holds the request of the download now in progress; DownloadTask aborts it and sets it to
     * null when each file ends.
     */
    HttpGet currentRequest;
    private ExecutorService executor;
    private DownloadManager() {
        currentRequest = null;
        requests = new HashMap<String, HttpGet>();
        executor = Executors.newCachedThreadPool();
        // "<url>isCreat" marks a download running in this process: one left by a killed process is
        // cleared.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        for (Object download : DownloadDao.queryDownloads()) {
            editor.remove(((PushHolder) download).text + "isCreat");
        }
        // Committing synchronously means the cleared flags are on disk before getInstance returns
        // and any pass can start.
        editor.commit();
    }
    public static DownloadManager instance;
    ArrayList tasks;
    HashMap requests;

    public static DownloadManager getInstance() {
        if (null == instance) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * Does nothing without a network. Each call starts a separate DownloadTask on the cached pool,
     * so two calls can run passes at the same time.
     */
    public final void startDownloads() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            new DownloadTask(this).executeOnExecutor(executor, new String[0]);
        }
    }

    /**
     * Aborts only the request stored under a key equal to url. Exceptions are printed, not thrown.
     */
    public final void cancelRequest(String url) {
        try {
            if (requests != null && requests.size() > 0) {
                if (requests.containsKey(url)) {
                    for (Object obj : requests.keySet()) {
                        if (url.equals(obj)) {
                            ((HttpGet) requests.get(obj)).abort();
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * For every other registered URL whose derived file name equals this URL's, aborts that
     * request and deletes its ".file" partial and its finished file. For a ".so" name it also
     * deletes the copy renamed to ".apk"; for example, "lib.so" becomes "lib.apk". Requests under
     * the same URL are left alone.
     */
    public final void cancelSameFileDownloads(String url) {
        try {
            if (requests != null && requests.size() > 0) {
                //取消已经存在的但不相同的url的下载
                for (Object obj : requests.keySet()) {
                    if (url.equals(obj)) {
                        continue;
                    } else {
                        if (BrowserUtils.getFileName(url).equals(BrowserUtils.getFileName((String)obj))) {
                            ((HttpGet) requests.get(obj)).abort();
                            String delPath = BrowserUtils.getDownloadDir()
                                    + BrowserUtils.getFileName((String)obj);
                            if (new File(delPath + ".file").exists()) {
                                new File(delPath + ".file").delete();
                            }
                            File delfile = new File(delPath);
                            if (delfile.exists()) {
                                delfile.delete();
                            }
                            // replace swaps every ".so" in the path, not just the extension.
                            if ("so".equals(BrowserUtils.getFileExtension(delPath)) &&
                                    new File(delPath.replace(".so", ".apk")).exists()) {
                                new File(delPath.replace(".so", ".apk")).delete();
                            }
                        }
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Aborts every stored request; the entries stay in the map.
     */
    public final void cancelAll() {
        try {
            if (requests != null && requests.size() > 0) {
                Iterator iterator = requests.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    ((HttpGet) entry.getValue()).abort();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
