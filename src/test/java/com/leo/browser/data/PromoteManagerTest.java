/*
 * Drives the in-page promotion end to end through the real browser activity. setUp serves a temp
 * folder over HTTP holding promote.properties with two domains, plus one app package and its PNG
 * under promote/url, and resets the singletons and the static popup field so no earlier state
 * shows through. The test loads that config through PromotionConfig, starts LeoBrowserActivity and
 * loads pages in its current tab. A page on an unlisted host shows no popup; a page on a subdomain
 * of a listed domain shows it and raises the app's showCount, and tapping its image closes the
 * popup and queues a CREATE_TASK service intent for the served package URL.
 */
package com.leo.browser.data;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.PopupWindow;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.BrowserViewManager;
import com.leo.browser.app.LeoBrowserActivity;
import com.leo.browser.download.DownloadTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import standin.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The in-page promotion: a page on a listed domain shows the served app's image; a tap downloads it. */
@RunWith(RobolectricTestRunner.class)
public class PromoteManagerTest {
    private StandInServer server;
    private int port;

    @Before
    public void setUp() throws Exception {
        // Resets these singletons by class name so config, promotion, download, database and
        // listener state from another test does not carry into this one.
        com.leo.browser.detector.ServerTestSupport.resetSingletons("com.leo.browser.data.PromotionConfig", "com.leo.browser.data.PromoteManager",
                "com.leo.browser.data.DownloadManager", "com.leo.browser.database.DatabaseHelper",
                "com.leo.browser.download.DownloadManager", "com.leo.browser.observer.WebViewListenerHub");
        // DownloadManager.context is static, so it has to point at the application before the
        // config fetch below uses it.
        DownloadManager.context = RuntimeEnvironment.getApplication();
        // A popup left in this static field by another test would make isPopupShowing true before
        // any page loads.
        PromoteManager.popupWindow = null;
        ShadowChoreographer.setPaused(true);
        File served = Files.createTempDirectory("served").toFile();
        File url = new File(served, "promote/url");
        url.mkdirs();
        FileWriter w = new FileWriter(new File(served, "promote/promote.properties"));
        // The k and domains keys are what the config fetch reads; the two domains here decide
        // which page hosts get the popup.
        w.write("k=1\ndomains=shop.example,clips.example\n");
        w.close();
        DownloadTestSupport.writeFile(new File(url, "com.alpha.app.apk"), 2000, 1);
        // A real 40 by 10 PNG is served so the popup has an image it can decode and show.
        ImageIO.write(new BufferedImage(40, 10, BufferedImage.TYPE_INT_RGB), "png", new File(url, "com.alpha.app.png"));
        port = DownloadTestSupport.freePort();
        server = DownloadTestSupport.serve(served, port);
    }

    @After
    public void tearDown() {
        // Stops the server after every test so its port and thread don't outlive the test.
        server.stop();
    }

    private static void idleUntilShowing() {
        // Polls at most 1000 times with a 10 ms sleep and a main-looper idle each time, so about
        // 10 seconds in all, and returns as soon as the popup shows.
        for (int i = 0; i < 1000 && !PromoteManager.isPopupShowing(); i++) {
            SystemClock.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void pageOnAListedDomainShowsThePromotionAndATapDownloadsTheApp() throws Exception {
        // Loads the served config into the promotion tables first, so the domain list is in place
        // before any page loads.
        PromotionConfig.getInstance().download("http://127.0.0.1:" + port + "/promote", "promote.file");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LeoBrowserActivity.class)
                .putExtra("noenterAddressBox", true);
        LeoBrowserActivity activity = Robolectric.buildActivity(LeoBrowserActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // A page on no listed domain shows nothing.
        BrowserViewManager.getInstance().getViewController().getCurrentTab().loadUrl("http://news.example/");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PromoteManager.isPopupShowing());

        BrowserViewManager.getInstance().getViewController().getCurrentTab().loadUrl("http://m.shop.example/item");
        idleUntilShowing();
        assertTrue(PromoteManager.isPopupShowing());
        // queryVisible's first row is the single served app; showing the popup once takes its
        // showCount from 0 to 1.
        PromoteApk shown = (PromoteApk) PromoteDao.queryVisible().get(0);
        assertEquals(1, shown.showCount);

        // Drains the service intents queued while the activity started, so the intents read after
        // the tap come only from it.
        while (DownloadTestSupport.nextServiceIntent() != null) {
            // services the screen started
        }
        PopupWindow popup = PromoteManager.popupWindow;
        popup.getContentView().findViewById(R.id.img).performClick();
        assertFalse(PromoteManager.isPopupShowing());
        Intent create = DownloadTestSupport.nextServiceIntent();
        // Skips other service intents until the CREATE_TASK action, whose url extra must be the
        // package file under promote/url on the served port.
        while (create != null && !"com.leobrowser.download.CREATE_TASK".equals(create.getAction())) {
            create = DownloadTestSupport.nextServiceIntent();
        }
        assertEquals("http://127.0.0.1:" + port + "/promote/url/com.alpha.app.apk", create.getStringExtra("url"));
        activity.finish();
    }
}
