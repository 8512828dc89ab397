package com.leo.browser.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.leo.browser.detector.ServerTestSupport;
import com.leo.browser.util.BrowserUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared set-up of the download tests: fresh singletons, a network type, a served folder. */
public final class DownloadTestSupport {
    private DownloadTestSupport() {
    }

    public static void resetDownloadSingletons() throws Exception {
        giveStorage();
        ServerTestSupport.resetSingletons("com.leo.browser.download.DownloadManager",
                "com.leo.browser.download.DownloadNotificationManager",
                "com.leo.browser.download.privacy.PrivacyGuardManager",
                "com.leo.browser.database.DatabaseHelper");
    }

    /** Gives the download storage free space (the host reports none by default). */
    public static void giveStorage() {
        ShadowStatFs.registerStats(new File(BrowserUtils.getDownloadPath(RuntimeEnvironment.getApplication())).getPath(),
                1000000, 900000, 900000);
    }

    public static void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    public static int freePort() throws Exception {
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        return port;
    }

    /** The stand-in server over dataDir, on a free port (the app's hosts need port 80, which tests may share). */
    public static StandInServer serve(File dataDir, int port) throws Exception {
        return new StandInServer(dataDir).start(port);
    }

    public static byte[] writeFile(File f, int size, int seed) throws Exception {
        f.getParentFile().mkdirs();
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = (byte) (i * 31 + seed);
        }
        FileOutputStream out = new FileOutputStream(f);
        out.write(data);
        out.close();
        return data;
    }

    /** Lets one second of the app's clock pass, and a little real time for the worker threads. */
    public static void tick() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    public static long insertTask(String url, String path, int state, long size, long downloaded) {
        ContentValues v = new ContentValues();
        v.put("url", url);
        v.put("_path", path);
        v.put("down_type", 0);
        v.put("state", state);
        v.put("_size", size);
        v.put("downloaded", downloaded);
        return Long.parseLong(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(DownloadTaskProvider.CONTENT_URI, v).getLastPathSegment());
    }

    /** One int column of the task row id, read through the provider. */
    public static int column(String column, long id) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(DownloadTaskProvider.CONTENT_URI,
                new String[] {column}, "_id=" + id, null, null);
        c.moveToFirst();
        int value = c.getInt(0);
        c.close();
        return value;
    }

    public static Intent nextServiceIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    /**
     * Starts DownloadService the way the platform does for startService: onCreate, then
     * onStartCommand for each intent, before the main looper runs anything the service posted.
     */
    public static DownloadService startService(Intent... intents) {
        DownloadService service = Robolectric.buildService(DownloadService.class).get();
        service.onCreate();
        int id = 1;
        for (Intent intent : intents) {
            service.onStartCommand(intent, 0, id++);
        }
        return service;
    }
}
