/*
 * Robolectric tests of DownloadManager's ask-then-download path against a local StandInServer on a
 * free port that serves one 123456-byte file. setUp resets the download singletons, starts the
 * server, and builds a plain Activity to host the dialogs; each test picks Wi-Fi or mobile data
 * through DownloadTestSupport.setNetwork before the flow. The shared callback only sets
 * started[0], so a test sees whether a download was begun, and service intents are read back one
 * at a time through nextServiceIntent.
 */
package com.leo.browser.download;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.dialog.CheckBoxDialog;
import com.leo.common.callback.DownloadCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Ask-then-download: the dialog, the task it creates, the repeated URL, the mobile-data question. */
@RunWith(RobolectricTestRunner.class)
public class DownloadDialogTest {
    private StandInServer server;
    private int port;
    private Activity activity;
    private File target;
    /**
     * One element so the lambda can write it; a test clears it before reusing the callback.
     */
    private final boolean[] started = new boolean[1];
    private final DownloadCallback callback = () -> started[0] = true;

    @Before
    public void setUp() throws Exception {
        DownloadTestSupport.resetDownloadSingletons();
        File served = Files.createTempDirectory("served").toFile();
        // 123456 bytes is the size the dialog fetches from the server to replace its placeholder.
        DownloadTestSupport.writeFile(new File(served, "files/song.mp3"), 123456, 1);
        port = DownloadTestSupport.freePort();
        server = DownloadTestSupport.serve(served, port);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        target = new File(activity.getFilesDir(), "song.mp3");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String url() {
        return "http://127.0.0.1:" + port + "/files/song.mp3";
    }

    @Test
    public void dialogShowsNameAndSizeThenCreatesTheTaskOnce() throws Exception {
        DownloadTestSupport.setNetwork(ConnectivityManager.TYPE_WIFI);
        DownloadManager manager = DownloadManager.getInstance(activity);
        // Drops the service intent already queued, so the next read is the one the download click
        // sends.
        DownloadTestSupport.nextServiceIntent();
        manager.showDownloadDialog(activity, url(), target.getPath(), "song.mp3", callback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("song.mp3", ((TextView) dialog.findViewById(R.id.dlg_content1)).getText().toString());
        TextView size = (TextView) dialog.findViewById(R.id.dlg_content2);
        String unknown = activity.getString(R.string.downlaod_nonesize);
        assertTrue(size.getText().toString().contains(unknown));
        // Up to 500 rounds of a 20 ms sleep plus a main-looper idle, about ten seconds, let the
        // size request finish and post its result.
        for (int i = 0; i < 500 && size.getText().toString().contains(unknown); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The size fetched from the server replaces the placeholder.
        assertFalse(size.getText().toString().contains(unknown));

        dialog.findViewById(R.id.normal_download).performClick();
        assertTrue(started[0]);
        Intent create = DownloadTestSupport.nextServiceIntent();
        assertEquals("com.leobrowser.download.CREATE_TASK " + url() + " " + target,
                create.getAction() + " " + create.getStringExtra("url") + " " + create.getStringExtra("_path"));
        // The service also gets the same URL under another path (as the search notification
        // sends it, unchecked) and a URL that is none: neither makes a task.
        Intent again = new Intent(create).putExtra("_path", target.getPath() + "2");
        Intent invalid = new Intent(create).putExtra("url", "not a url");
        // The first two intents go through startService; the invalid one is delivered by hand as
        // the third start and must still return START_STICKY.
        DownloadService service = DownloadTestSupport.startService(create, again);
        assertEquals(Service.START_STICKY, service.onStartCommand(invalid, 0, 3));
        assertEquals(1, service.getTasks().size());
        assertTrue(service.getTasks().get(0).getTaskId() > 0);
        // The manager, the service and its task list all count one task.
        assertEquals(1, manager.getTaskCount());
        assertEquals(1, manager.getUnfinishedCount());

        // The same URL again: no second task, a toast instead.
        started[0] = false;
        // The manager recognises the URL as already downloading, so neither the callback nor the
        // service is reached.
        manager.downloadWithConfirm(activity, url(), target.getPath() + "2", "song.mp3", callback, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(started[0]);
        assertNull(DownloadTestSupport.nextServiceIntent());
        assertEquals(activity.getString(R.string.download_task_exit), ShadowToast.getTextOfLatestToast());
        assertEquals(1, manager.getTaskCount());
    }

    @Test
    public void mobileDataAsksFirstAndOkStartsTheDownload() throws Exception {
        DownloadTestSupport.setNetwork(ConnectivityManager.TYPE_MOBILE);
        DownloadManager manager = DownloadManager.getInstance(activity);
        DownloadTestSupport.nextServiceIntent();
        // On mobile data the download waits for the question's answer: nothing reaches the service
        // yet.
        manager.downloadWithConfirm(activity, url(), target.getPath(), "song.mp3", callback, 0);
        assertNull(DownloadTestSupport.nextServiceIntent());
        CheckBoxDialog ask = (CheckBoxDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The right button is the confirm; it runs the callback and sends CREATE_TASK.
        ask.findViewById(R.id.dlg_right_btn).performClick();
        assertTrue(started[0]);
        assertEquals("com.leobrowser.download.CREATE_TASK", DownloadTestSupport.nextServiceIntent().getAction());
    }
}
