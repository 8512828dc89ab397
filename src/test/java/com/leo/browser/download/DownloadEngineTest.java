/*
 * Robolectric tests of the download engine end to end: DownloadManager or a hand-built CREATE_TASK
 * intent queues work, DownloadTestSupport.startService runs DownloadService with those intents,
 * and its workers fetch from a StandInServer on a free port while the test moves the main looper
 * clock. setUp resets the download singletons, selects Wi-Fi and makes the downloads folder under
 * the app's files dir. The tests check the written bytes against what was served, the Range header
 * of a resumed file, the completed notification and its receiver, and how a switch to mobile data
 * stops tasks until the user confirms. Task statuses are compared as raw numbers.
 */
package com.leo.browser.download;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.LeoApplication;
import com.leo.browser.dialog.CheckBoxDialog;

import com.leo.browser.framework.NotifiactionReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

import standin.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The download engine: CREATE_TASK through DownloadService, the transfer with resume, the notifications. */
@RunWith(RobolectricTestRunner.class)
public class DownloadEngineTest {
    private StandInServer server;
    private File served;
    private File target;
    private int port;

    @Before
    public void setUp() throws Exception {
        DownloadTestSupport.resetDownloadSingletons();
        DownloadTestSupport.setNetwork(ConnectivityManager.TYPE_WIFI);
        served = Files.createTempDirectory("served").toFile();
        target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "downloads");
        target.mkdirs();
        port = DownloadTestSupport.freePort();
        server = DownloadTestSupport.serve(served, port);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String url(String name) {
        return "http://127.0.0.1:" + port + "/files/" + name;
    }

    @Test
    public void downloadsTwoFilesResumingOneAndNotifiesTheRealPath() throws Exception {
        // 3 * 65536 + 1000 = 197608 bytes, three full 64 KiB blocks plus a tail; the second file,
        // 40000 bytes, fits in less than one block.
        byte[] big = DownloadTestSupport.writeFile(new File(served, "files/movie.mp4"), 3 * 65536 + 1000, 7);
        byte[] small = DownloadTestSupport.writeFile(new File(served, "files/book.pdf"), 40000, 3);
        File bigPath = new File(target, "movie.mp4");
        File smallPath = new File(target, "book.pdf");
        // An earlier run left the first 64 KiB block and its progress file behind.
        FileOutputStream part = new FileOutputStream(bigPath.getPath() + ".leodl");
        part.write(big, 0, 65536);
        part.close();
        CRC32 crc = new CRC32();
        crc.update(big, 0, 65536);
        FileOutputStream cfg = new FileOutputStream(bigPath.getPath() + ".leodl.cfg");
        cfg.write(("{\"taskinfo\":{\"url\":\"" + url("movie.mp4") + "\",\"downloaded\":65536,\"filesize\":"
                + big.length + ",\"elapsed\":3,\"crc\":" + crc.getValue() + ",\"crcsize\":65536}}").getBytes());
        cfg.close();

        DownloadManager manager = DownloadManager.getInstance(RuntimeEnvironment.getApplication());
        // The first queued intent is the manager's own start of the service; it goes to
        // startService ahead of the two CREATE_TASK intents the createTask calls queue.
        Intent plainStart = DownloadTestSupport.nextServiceIntent();
        assertTrue(manager.createTask(url("movie.mp4"), bigPath.getPath(), "movie.mp4", 0));
        assertTrue(manager.createTask(url("book.pdf"), smallPath.getPath(), "book.pdf", 0));
        DownloadService service = DownloadTestSupport.startService(plainStart,
                DownloadTestSupport.nextServiceIntent(), DownloadTestSupport.nextServiceIntent());
        // Both tasks count as unfinished before any transfer has run.
        assertEquals(2, manager.getUnfinishedCount());

        // The clock moves 100 ms a step: the workers' stall check (30 s without progress) must not
        // fire while a busy machine is slow to connect.
        for (int i = 0; i < 600 && !(manager.isTaskFinished(url("movie.mp4")) && manager.isTaskFinished(url("book.pdf"))); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(manager.isTaskFinished(url("movie.mp4")));
        assertTrue(manager.isTaskFinished(url("book.pdf")));
        assertArrayEquals(big, Files.readAllBytes(bigPath.toPath()));
        assertArrayEquals(small, Files.readAllBytes(smallPath.toPath()));
        // Once the task is done its progress file is removed.
        assertFalse(new File(bigPath.getPath() + ".leodl.cfg").exists());
        assertEquals(bigPath.getPath(), manager.getFinishedPath(url("movie.mp4")));
        assertEquals(0, manager.getUnfinishedCount());
        // The resumed file asked only for what it lacked.
        boolean ranged = false;
        for (StandInServer.Request r : server.requests()) {
            // The resumed request starts at the saved downloaded count, 65536, and is open-ended,
            // so the 65536 bytes already kept are not fetched again.
            ranged |= r.path.endsWith("movie.mp4") && "bytes=65536-".equals(r.headers.get("range"));
        }
        assertTrue(ranged);

        // The completed notification opens the task's own path through NotifiactionReceiver.
        long id = service.getTasks().get(0).getTaskId();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's content intent is a saved broadcast carrying the completed action and
        // the file's own path as data.
        Intent tap = shadowOf(shadowOf(nm).getNotification((int) id).contentIntent).getSavedIntent();
        assertEquals("com.cool.coolbrowser.download.completed", tap.getAction());
        assertEquals(bigPath.getPath(), tap.getData().getPath());
        // The receiver turns that broadcast into an ACTION_VIEW of the same path.
        new NotifiactionReceiver().onReceive(RuntimeEnvironment.getApplication(), tap);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(bigPath.getPath(), view.getData().getPath());
        service.onDestroy();
    }

    @Test
    public void aLinkOverHttpsIsDownloaded() throws Exception {
        byte[] data = DownloadTestSupport.writeFile(new File(served, "files/app.apk"), 70000, 9);
        int https = DownloadTestSupport.freePort();
        // HTTPS is served on a second free port with the keystore file under target.
        server.startHttps(https, new File("target/standin.jks"), "standin");
        String link = "https://api.sample-host.example:" + https + "/files/app.apk";
        File path = new File(target, "app.apk");
        Intent create = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class)
                .setAction("com.leobrowser.download.CREATE_TASK").putExtra("url", link).putExtra("_path", path.getPath());
        DownloadService service = DownloadTestSupport.startService(create);
        DownloadTask task = service.getTasks().get(0);
        // Waits until status 4 or 3 or the step limit, then expects 4 and the served bytes on
        // disk.
        for (int i = 0; i < 600 && task.getStatus() != 4 && task.getStatus() != 3; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(4, task.getStatus());
        assertArrayEquals(data, Files.readAllBytes(path.toPath()));
        service.onDestroy();
    }

    @Test
    public void movingToMobileDataStopsTasksAndOkResumesThem() throws Exception {
        DownloadTestSupport.writeFile(new File(served, "files/film.mkv"), 5000, 1);
        Intent create = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class)
                .setAction("com.leobrowser.download.CREATE_TASK").putExtra("url", url("film.mkv"))
                .putExtra("_path", new File(target, "film.mkv").getPath()).putExtra("referer", "film.mkv");
        DownloadService service = DownloadTestSupport.startService(create);
        long id = service.getTasks().get(0).getTaskId();
        // Right after creation the task has status 2.
        assertEquals(2, service.getTasks().get(0).getStatus());

        // A started Activity is registered with LeoApplication and reported by ActivityManager as
        // the top task, so the network change has a foreground screen for the question checked
        // below.
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        LeoApplication.addActivity(top);
        ActivityManager.RunningTaskInfo info = new ActivityManager.RunningTaskInfo();
        info.topActivity = top.getComponentName();
        shadowOf((ActivityManager) top.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(info));
        DownloadTestSupport.setNetwork(ConnectivityManager.TYPE_MOBILE);
        // After the switch to mobile, the broadcast runs when the looper idles: the task's status
        // becomes 1 in memory and its state column 1 in the database.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, service.getTasks().get(0).getStatus());
        assertEquals(1, DownloadTestSupport.column("state", id));

        while (DownloadTestSupport.nextServiceIntent() != null) {
            // the manager's own start of the service
        }
        CheckBoxDialog ask = (CheckBoxDialog) ShadowDialog.getLatestDialog();
        // Confirming makes the manager send START_CELL_TASKS carrying the stopped task's id in the
        // _id long array.
        ask.findViewById(R.id.dlg_right_btn).performClick();
        Intent resume = DownloadTestSupport.nextServiceIntent();
        assertEquals("com.leobrowser.download.START_CELL_TASKS", resume.getAction());
        assertArrayEquals(new long[] {id}, resume.getLongArrayExtra("_id"));
        // The resume intent is delivered by hand as start 2; afterwards the stored state is no
        // longer 1.
        service.onStartCommand(resume, 0, 2);
        assertTrue(DownloadTestSupport.column("state", id) != 1);
        service.onDestroy();
    }
}
