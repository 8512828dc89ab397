/*
 * Collects statistic events in an in-memory EventCache that is changed only on a dedicated worker
 * thread, and checkThread calls enforce this. Each put counts toward a flush threshold, and a
 * periodic FlushTask also fires. flush snapshots the cache as a string and hands it to the flush
 * handler as a FlushEventsTask. For upload, zipCachedPackage gzips and encrypts a snapshot into a
 * timestamped file under cacheDir. The upload handler then runs UploadTask or UploadAllTask, which
 * reach uploadFile and sendPackage to POST the file. A package file is deleted only after the
 * server accepts it or the file turns out unreadable.
 */
package com.leo.stat.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.preference.PreferenceManager;

import com.leo.stat.StatService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Timer;
import java.util.TreeSet;
import java.util.zip.GZIPOutputStream;

import javax.crypto.NoSuchPaddingException;

/**
 * eventCache, eventCount and pendingFlush have no locks, so the methods that touch them must run
 * on workerThread.
 */
public class DataStore {

    Context context;

    /**
     * Last FlushEventsTask posted, kept so that a newer flush can pull it from the flush queue if
     * it has not run yet.
     */
    private Runnable pendingFlush;
    /**
     * Guards initUploadInfo so it runs only for the first package zipped by this instance.
     */
    private boolean cacheInitialized;
    private EventCache eventCache;
    /**
     * Events put since the last flush, compared with StatConfig.eventFlushCount in putEvent.
     */
    private int eventCount;
    SharedPreferences prefs;
    long savedTime;
    private Timer uploadTimer;
    /**
     * Currently scheduled timer task; tryUpload cancels it and schedules a replacement.
     */
    UploadTimerTask uploadTimerTask;
    String cacheDir;
    private HandlerThread workerThread;
    Handler workerHandler;
    HandlerThread uploadThread;
    Handler uploadHandler;
    URL uploadUrl;
    HandlerThread flushThread;
    Handler flushHandler;
    BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);
    EventStorage storage;
    private Runnable flushTask;

    // build data store modules
    public DataStore(Context context) {
        DebugLogger.info("DataStore", "DataStore init");
        // Debug mode flushes after every single event (count 1). It sets the periodic interval to
        // 2000 * 1000000 = 2,000,000,000 ms, about 23 days, so the timed flush practically never
        // fires. It also shortens the load delay, the upload delay (3 * 60000 = 180000 ms) and the
        // timeouts.
        if (StatService.isDebugOn()) {
            DebugLogger.enableDebug();
            StatConfig.eventFlushCount = 1;
            StatConfig.flushInterval = 2000 * 1000000;
            StatConfig.cacheLoadDelay = 10000;
            StatConfig.uploadDelay = 3 * 60000;
            StatConfig.connectTimeout = 3000;
            StatConfig.readTimeout = 3000;
        }
        this.context = context;
        cacheInitialized = false;

        // make event storage first
        storage = new EventStorage(this.context);
        // make the mark keeper
        prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        // eventCache is not loaded from file here,
        // a delayed task on the worker thread loads it
        eventCache = new EventCache(this);
        // events put since the last flush
        eventCount = 0;
        // Holds the cache file and every upload package file.
        cacheDir = context.getFilesDir().getPath() + "/leostat";
        savedTime = prefs.getLong("", 0);
        uploadTimer = new Timer();
        flushTask = new FlushTask(this);
        // init event stat data work thread
        workerThread = new WorkerThread(this, "com.leo.stat.datastore.worker",
                Process.THREAD_PRIORITY_BACKGROUND);
        // The thread must be started before getLooper; on a thread that is not alive getLooper
        // returns null and the Handler cannot be built.
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        DebugLogger.debug("DataStore", "worker thread handler initialized");
        // First periodic flush; flush() removes and re-posts flushTask each time it runs.
        workerHandler.postDelayed(flushTask, StatConfig.flushInterval);
        // load cache
        workerHandler.postDelayed(new CacheLoadTask(this),
                StatConfig.cacheLoadDelay);

    }

    // returns 0 on success, 1 when the network is not available or the server
    // answered with another status than 200, 2 on a connection error and
    // 3 when the package file could not be read
    private int sendPackage(UploadPackage pkg) {
        // The initial value 1 also stands for a non-200 response from the server.
        int result = 1;
        if (!AppUtils.isNetworkAvailable(context)) {
            DebugLogger.debug("DataStore",
                    "upload file failed for network not available, break upload and wait next timer trigger or network changed");
            return result;
        }
        FileInputStream fi;

        try {
            // An unreadable package can never be sent, so it is deleted and 3 tells uploadFile to
            // treat it as finished.
            fi = new FileInputStream(pkg.getFile());
        } catch (FileNotFoundException e1) {
            DebugLogger.error("DataStore", "open upload file for read failed ",
                    e1);
            pkg.delete();
            return 3;
        }

        HttpURLConnection conn = null;
        OutputStream output = null;
        try {
            conn = (HttpURLConnection) this.uploadUrl.openConnection();
            conn.setConnectTimeout(StatConfig.connectTimeout);
            conn.setReadTimeout(StatConfig.readTimeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(false);
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(false);
            conn.setRequestProperty("Content-Type", "gzip");
            try {
                MessageDigest md = MessageDigest.getInstance("");
                String dev = AppUtils.digest(md, AppUtils.getDeviceId(context));
                conn.setRequestProperty("Leostat-Package-User", dev);
                DebugLogger.debug("DataStore", " package header Leostat-Package-User = " + dev);
            } catch (NoSuchAlgorithmException e) {
                DebugLogger.logException(e, "DataStore", "");
            }
            // The package time goes out as a decimal string, for example a time of 12345 gives the
            // header value "12345".
            String timeStamp = "" + pkg.getTime();
            conn.setRequestProperty("Leostat-Package-Time", timeStamp);
            DebugLogger.debug("DataStore", " package header Leostat-Package-Time = " + timeStamp);
            conn.connect();
            output = conn.getOutputStream();
            byte[] buffer = new byte[1024];
            int read = 0;
            int readResult = 0;
            // Copies the file in 1024-byte chunks until read returns -1. A read error stops the
            // copy and marks the result 3.
            while (read != -1) {
                try {
                    read = fi.read(buffer);
                } catch (IOException e) {
                    DebugLogger.error("DataStore",
                            "read upload file failed ", e);
                    readResult = 3;
                    break;
                }

                // A read can return 0 bytes, and then there is nothing to write.
                if (read > 0) {
                    output.write(buffer, 0, read);
                }
            }
            try {
                // The body must be closed before getResponseCode. The field is then set to null so
                // that finally does not close it a second time.
                output.close();
            } catch (IOException e) {
                DebugLogger.error("DataStore",
                        "close upload stream writter failed ", e);
            }
            output = null;
            // The response is checked only when the whole file was sent; otherwise the read
            // failure code 3 is returned.
            if (readResult == 0) {
                int status = conn.getResponseCode();
                if (status == HttpURLConnection.HTTP_OK) {
                    DebugLogger.debug("DataStore",
                            "upload to server success with status code 200");
                    result = 0;
                } else {
                    DebugLogger.debug("DataStore",
                            "upload to server failed with status code " + status);
                }
            } else {
                result = readResult;
            }
        } catch (IOException e) {
            DebugLogger.debug("DataStore",
                    "upload to server failed " + e.getMessage());
            result = 2;
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    DebugLogger.error("DataStore",
                            "close upload stream writter failed ", e);
                }
            }

            if (fi != null) {
                try {
                    fi.close();
                } catch (IOException e) {
                    DebugLogger.error("DataStore",
                            "close upload file reader failed ", e);
                }
            }

            if (conn != null) {
                conn.disconnect();
            }
        }

        // Codes 1 and 2 keep the file on disk so that a later attempt can send it again.
        if (result == 0 || result == 3) {
            pkg.delete();
        }

        return result;
    }


    /**
     * Runs on the worker thread. The package file is written before clearCache empties the cache,
     * so the events are saved on disk before they leave memory. Nothing is posted when the cache
     * is empty.
     */
    final void sendCachedPackage() {
        DebugLogger.checkThread(workerThread, "DataStore",
                "sendCachedPackage");
        DebugLogger.debug("DataStore",
                "begin to upload current cache");
        UploadPackage pkg = zipCachedPackage();
        if (pkg != null) {
            clearCache();
            uploadHandler.post(new UploadTask(this, pkg));
        }
    }

    final void putEvent(StatEvent event, int eventType, String pageName) {
        DebugLogger.checkThread(workerThread, "DataStore",
                "putEvent");
        if (pageName == null) {
            DebugLogger.debug("DataStore",
                    "put new event " + event.getId().toString() + " with time : " + DebugLogger.formatTime(event.getTime()));
        } else {
            DebugLogger.debug("DataStore",
                    "put new event " + event.getId().toString() + " with time : " + DebugLogger.formatTime(event.getTime()) + "" + pageName);
        }
        // drop the event once the cache size limit is reached

        if (this.eventCache.getCacheSize() > 2048000) {
            DebugLogger.warn("DataStore",
                    "putEvent reach cache size limit, just drop the event");
            return;
        }

        // Type 0 goes to default events, type 1 to duration events and type 2 to the page bucket
        // named by pageName.
        if (eventType == 0) {
            this.eventCache.getDefaultEvents().add(event);
        } else {
            if (eventType == 1) {
                this.eventCache.getDurationEvents().add(event);
            } else {
                if (eventType == 2) {
                    DebugLogger.check(pageName != null, "DataStore", "extraName should not be null");
                    // A page event without a page name is discarded and does not advance
                    // eventCount.
                    if (pageName == null) {
                        return;
                    }
                    this.eventCache.getPageEvents(pageName).add(event);
                } else {
                    DebugLogger.check(false, "DataStore", "undefined event type " + eventType);
                }
            }
        }

        DebugLogger.debug("DataStore",
                "finish put event, cur cached event size is " + eventCache.getEventCount());
        eventCount++;
        // With eventFlushCount 5, the fifth put since the last flush triggers flush(false) and
        // resets the count to 0.
        if (eventCount >= StatConfig.eventFlushCount) {
            this.flush(false);
        }
    }

    /**
     * @param force flush even if no event was put since the last flush
     */
    void flush(boolean force) {
        DebugLogger.checkThread(workerThread, "DataStore",
                "flush");
        // Removing before re-posting restarts the timer, so the periodic flush fires flushInterval
        // after the latest flush and not on a fixed schedule.
        workerHandler.removeCallbacks(flushTask);
        workerHandler.postDelayed(flushTask, StatConfig.flushInterval);
        // clearCache passes force so that the emptied cache is written even when no event arrived
        // since the last flush.
        if (force || eventCount > 0) {
            eventCount = 0;
            DebugLogger.debug("DataStore", eventCache.getEventCount()
                    + " events post to flush");
            // The snapshot string is built here on the worker thread, so the flush thread never
            // reads the live cache.
            String cacheData = eventCache.toString();
            // An unrun earlier snapshot is dropped because the newer one already contains its
            // events.
            if (pendingFlush != null) {
                flushHandler.removeCallbacks(pendingFlush);
            }
            pendingFlush = new FlushEventsTask(this, cacheData);
            flushHandler.post(pendingFlush);
        }
    }

    /**
     * Replaces the cache with a fresh EventCache and writes the empty state at once through a
     * forced flush.
     */
    private void clearCache() {
        DebugLogger.checkThread(workerThread, "DataStore",
                "clearCache");
        eventCache = new EventCache(this);
        this.flush(true);
    }

    /**
     * Builds the event on the caller's thread and posts a CountEventTask so that the cache itself
     * is changed only on the worker thread.
     */
    @SuppressWarnings("UnusedDeclaration")
    public void countEvent(String pageName, String name, int count,
                           int eventType, String measure, Map attributes) {
        StatEvent event = new StatEvent(pageName, name);
        event.setCount(count);
        event.setAttributes(attributes);
        CountEventTask task = new CountEventTask(this, event, eventType,
                measure);
        DebugLogger.check(workerHandler != null, "DataStore",
                "worker thread not intialized");
        workerHandler.post(task);
    }

    /**
     * Same path as countEvent, except the event carries a sum instead of a count and goes through
     * SumEventTask.
     */
    @SuppressWarnings("UnusedDeclaration")
    public void sumEvent(String pageName, String name, int sum, int eventType,
                         String measure, Map attributes) {
        StatEvent event = new StatEvent(pageName, name);
        event.setSum(sum);
        event.setAttributes(attributes);
        SumEventTask task = new SumEventTask(this, event, eventType, measure);
        DebugLogger.check(workerHandler != null, "DataStore",
                "worker thread not intialized");
        workerHandler.post(task);
    }

    /**
     * Runs on the upload thread. Codes 0 and 3 count as done and 1 fails at once. Code 2 is
     * retried up to uploadRetryCount - 1 more times after sleeping uploadRetryInterval. For
     * example, with uploadRetryCount 3 there are at most three attempts in all.
     */
    final boolean uploadFile(UploadPackage pkg) {
        DebugLogger.checkThread(uploadThread, "DataStore",
                "uploadFile");
        DebugLogger.debug("DataStore",
                "begin upload file with time stamp " + DebugLogger.formatTime(pkg.getTime()));
        int retVal = sendPackage(pkg);
        if (retVal == 0) {
            return true;
        }

        if (retVal == 3) {
            return true;
        }

        if (retVal != 2) {
            // network not available or rejected by the server
            return false;
        }

        for (int i = 0; i < StatConfig.uploadRetryCount - 1; i++) {
            DebugLogger.debug("DataStore",
                    "upload file failed with break, retry it");
            try {
                // If the sleep is interrupted, the interruption is logged and the next attempt
                // starts without waiting.
                Thread.sleep(StatConfig.uploadRetryInterval);
            } catch (InterruptedException e) {
                DebugLogger.check(false, "DataStore",
                        "upload load thread interepted when sleeping " + e.getMessage());
            }

            retVal = sendPackage(pkg);

            if (retVal == 0) {
                return true;
            }

            if (retVal == 3) {
                return true;
            }

            if (retVal != 2) {
                // network not available or rejected by the server
                return false;
            }
        }

        DebugLogger.debug("DataStore", "upload file failed "
                + StatConfig.uploadRetryCount + " times, break upload");
        return false;
    }

    // check cache valid or not
    // if version updated, we should upload cache
    final void loadCache() {
        DebugLogger.checkThread(workerThread, "DataStore",
                "loadCache");
        // Lines are joined without separators, so EventCache parses the file as one string with
        // its line breaks removed.
        File cacheFile = new File(cacheDir, "__leostat_cache_package");
        if (cacheFile.exists()) {
            BufferedReader reader = null;

            try {
                reader = new BufferedReader(new InputStreamReader(
                        new FileInputStream(cacheFile)));
                // read and parse content
                String line = null;
                StringBuilder content = new StringBuilder();
                while ((line = reader.readLine()) != null) {
                    content.append(line);
                }
                // If reading fails, eventCache keeps the instance made in the constructor.
                eventCache = new EventCache(this, content.toString());
                DebugLogger.debug("DataStore", "cache loaded " + eventCache.getEventCount()
                        + " events loaded :" + eventCache.toString());
            } catch (IOException e) {
                DebugLogger.error("DataStore", "init input stream from cache file failed",
                        e);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        DebugLogger.check(false, "DataStore",
                                "close input stream from cache file " + e.getMessage());
                    }
                }
            }
        }

        // now, we must check version
        if (!eventCache.getAppVersion().equals(AppUtils.getAppVersion(context))) {
            DebugLogger.debug("DataStore", "app version has updated, zip the former cache and clear it");

            // make a upload package
            zipCachedPackage();
            // clear cache
            clearCache();
        }
    }

    /**
     * A cancelled TimerTask cannot be scheduled again, so a new one is made. Each call pushes the
     * next timed upload back to uploadDelay from now, then posts UploadAllTask to the upload
     * handler.
     */
    final void tryUpload() {
        DebugLogger.checkThread(workerThread, "DataStore",
                "tryUpload");
        DebugLogger.debug("DataStore",
                "begin upload all");
        // reset timer
        if (uploadTimerTask != null) {
            uploadTimerTask.cancel();
        }

        uploadTimerTask = new UploadTimerTask(this);

        uploadTimer.schedule(uploadTimerTask, StatConfig.uploadDelay);

        // process all
        uploadHandler.post(new UploadAllTask(this));
    }

    private UploadPackage zipCachedPackage() {
        DebugLogger.checkThread(workerThread, "DataStore",
                "zipCachedPackage");
        UploadPackage pkg = null;

        // An empty cache writes no file and yields null, which sendCachedPackage takes as nothing
        // to upload.
        if (eventCache.getEventCount() == 0) {
            DebugLogger.debug("DataStore",
                    "no new event in cache, skip upload");
            return null;
        }
        eventCache.prepareUpload();

        // done only once per process
        if (!cacheInitialized) {
            eventCache.initUploadInfo();
            cacheInitialized = true;
        }

        String cache = eventCache.toString();

        long curTime = System.currentTimeMillis();
        // The data is written under a fixed temporary name and renamed when done.
        // uploadFormerFiles skips that name, so a half-written file is never picked up.
        File fileCache = new File(cacheDir, "__leostat_upload_package_tmp");
        if (!fileCache.getParentFile().exists()) {
            fileCache.getParentFile().mkdirs();
        }
        BufferedWriter output = null;
        try {
            // Writer chain: characters pass through an OutputStreamWriter with the platform
            // default charset, then gzip, then AES, then the file. Closing the outer writer in
            // finally closes the whole chain, which writes the gzip trailer and the last cipher
            // block.
            output = new BufferedWriter(new OutputStreamWriter(
                    new GZIPOutputStream(CryptoStreams
                            .createEncryptStream(new FileOutputStream(
                                    fileCache)))));
            output.write(cache);
        } catch (IOException e) {
            DebugLogger.check(false, "DataStore", "can't open unupload file to write");
            return null;
        } catch (NoSuchAlgorithmException e) {
            DebugLogger.logException(e, "DataStore", "invalid leo crypto");
        } catch (NoSuchPaddingException e) {
            DebugLogger.logException(e, "DataStore", "invalid leo crypto");
        } catch (InvalidKeyException e) {
            DebugLogger.logException(e, "DataStore", "invalid leo crypto");
        } catch (InvalidAlgorithmParameterException e) {
            DebugLogger.logException(e, "DataStore", "invalid leo crypto");
        } catch (LinkageError e) {
            DebugLogger.logException(e, "DataStore", "invalid leo crypto");
            return null;
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    DebugLogger.warn("DataStore",
                            "can't close unupload");
                }
            }
        }
        // Final name is the prefix plus the current time in milliseconds, e.g. curTime 12345 gives
        // __leostat_upload_package_12345.
        File fileCache2 = new File(cacheDir, "__leostat_upload_package_"
                + curTime);
        // The boolean from renameTo is not used; the existence check below decides success.
        fileCache.renameTo(fileCache2);
        fileCache = fileCache2;
        if (!fileCache.exists()) {
            DebugLogger.check(false, "DataStore",
                    "rename tmp file to " + fileCache.getName() + " failed ");
        } else {
            DebugLogger.debug("DataStore", "write " + eventCache.getEventCount()
                    + " events to file : " + fileCache.getName() + " with time : " + DebugLogger.formatTime(curTime));
            try {
                // If UploadPackage throws NumberFormatException for this name, the file is deleted
                // and null is returned.
                pkg = new UploadPackage(fileCache);
            } catch (NumberFormatException e) {
                DebugLogger.check(false, "DataStore",
                        "upload content file name invalid " + fileCache.getName());
                fileCache.delete();
            }
        }

        return pkg;
    }


    /**
     * Returns false when the network is down or a package fails to upload, and true when every
     * package was handled or none exist.
     */
    final boolean uploadFormerFiles() {
        if (!AppUtils.isNetworkAvailable(context)) {
            DebugLogger.debug("DataStore",
                    "upload former failed for network not available");
            return false;
        }

        // process all unupload package files
        File dir = new File(cacheDir);
        // listFiles returns null when the directory is missing or cannot be read, which is treated
        // as an empty list.
        File[] subFiles = dir.listFiles(new FormerFileFilter(this, dir));
        if (subFiles == null) {
            subFiles = new File[0];
        }

        // TreeSet orders the packages by UploadPackage's own ordering and collapses entries that
        // compare equal. The loop below checks that getTime rises along that order.
        TreeSet<UploadPackage> unuploadFiles = new TreeSet<UploadPackage>();
        for (File subFile : subFiles) {
            try {
                if (!subFile.getName().equals("__leostat_upload_package_tmp")) {
                    unuploadFiles.add(new UploadPackage(subFile));
                }
            } catch (NumberFormatException e) {
                DebugLogger.warn("DataStore", "invalid unupload file : "
                        + subFile.getName());
                // A file whose name UploadPackage cannot parse is deleted so it is not tried
                // again.
                subFile.delete();
            }
        }

        if(unuploadFiles.size() == 0){
            DebugLogger.debug("DataStore",
                    "no former files to upload, skip");
            return true;
        }

        long preTime = 0;

        for (UploadPackage upf : unuploadFiles) {
            if (preTime > upf.getTime()) {
                DebugLogger.check(false, "DataStore",
                        "upload former wrong time spec");
            }
            preTime = upf.getTime();
            // Stops at the first failure, leaving later packages for the next call. Packages
            // already sent were deleted by sendPackage.
            if (!uploadFile(upf)) {
                return false;
            }
        }
        return true;
    }

}
