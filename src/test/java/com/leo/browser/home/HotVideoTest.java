/*
 * Builds two hot-video entries on disk, each a properties file plus a thumbnail, serves them with
 * StandInServer, and starts LeoBrowserActivity so the app fetches them by itself. The tests then
 * read the results through HotVideoDao, the home view's adapter and grid, the requests the server
 * logged, started intents and toasts. waitFor pumps the main looper between checks, because the
 * fetch and the thumbnail downloads finish outside the test thread. The first test reuses one
 * activity for listing, tapping, refreshing and a refresh after the server is stopped, so those
 * steps must keep their order.
 */
package com.leo.browser.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.BrowserViewManager;
import com.leo.browser.app.LeoBrowserActivity;
import com.leo.browser.home.hotvideo.HotVideoItem;
import com.leo.browser.util.BrowserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import standin.StandInServer;

/** Hot videos from the stand-in server: list, thumbnails, tap, refresh, a failed refresh and failed thumbnails. */
@RunWith(RobolectricTestRunner.class)
public class HotVideoTest {
    /**
     * Every thumbnail the server offers is this same short byte array.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 0};
    /**
     * Set to null once the first test has stopped it, so stopServer does not stop it a second
     * time.
     */
    private StandInServer server;
    private File dir;

    @Before
    public void startServer() throws Exception {
        // Runs before any data is written or the activity is built.
        HomePageTest.resetStores();
        File data = Files.createTempDirectory("hotvideos").toFile();
        dir = new File(data, "hotvideos");
        dir.mkdirs();
        write(new File(dir, "a1.properties"), ("title=First clip\nurl=http://video.sample-site.example/a1\n"
                + "username=ann\nviewCount=12\nduration=3:10\n").getBytes("UTF-8"));
        write(new File(dir, "a1.png"), PNG);
        write(new File(dir, "b2.properties"), ("title=Second clip\nurl=http://video.sample-site.example/b2\n"
                + "username=bob\nviewCount=7\nduration=1:05\n").getBytes("UTF-8"));
        write(new File(dir, "b2.png"), PNG);
        // Every request the app sends to this server is logged and read back later through
        // server.requests().
        server = new StandInServer(data).start(80);
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Replaces any earlier content of f with the whole array.
     */
    private static void write(File f, byte[] bytes) throws Exception {
        FileOutputStream out = new FileOutputStream(f);
        out.write(bytes);
        out.close();
    }

    /** Runs the main looper while the fetch thread and the thumbnail tasks work, until done says so. */
    private static boolean waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Each round advances the looper clock by 100 ms and then sleeps 50 ms of real time, so
        // 150 rounds give up to 15 s of looper time before false is returned.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void hotVideosAreFetchedStoredShownAndOpened() throws Exception {
        final LeoBrowserActivity activity = Robolectric.buildActivity(LeoBrowserActivity.class).setup().get();
        final LeoHomeView home = BrowserViewManager.getInstance().getViewController().getHomeView();
        final File thumb = new File(BrowserUtils.getDirPath("hotvideo") + "a1.png");
        // Waits for all three results together: two stored rows, a1's thumbnail copied into the
        // app's hotvideo folder, and two items in the adapter.
        assertTrue(waitFor(() -> HotVideoDao.getAllVideos().size() == 2 && thumb.exists()
                && home.mHotVideoAdapter.getCount() == 2));
        // Stored order follows the server's listing, so index 0 is a1 with viewCount 12 kept as
        // the string "12".
        List videos = HotVideoDao.getAllVideos();
        HotVideoItem first = (HotVideoItem) videos.get(0);
        assertEquals("First clip", first.title);
        assertEquals("12", first.count);
        assertEquals("http://video.sample-site.example/a1", first.path);
        // imgtype is polled rather than checked at once, because it can still be unset when the
        // rows first appear.
        assertTrue(waitFor(() -> ".png".equals(((HotVideoItem) HotVideoDao.getAllVideos().get(0)).imgtype)));
        assertEquals(android.view.View.VISIBLE, home.mHotVideoGridView.getVisibility());
        boolean asked = false;
        for (StandInServer.Request r : server.requests()) {
            // A request's toString is its method, a space and the full URL, so this matches the
            // first fetch whatever language code follows.
            asked |= r.toString().startsWith("GET http://api.hotlist.example/trends/hotvideos?lang=");
        }
        assertTrue(asked);

        // A tap opens the video through the app's own start screen.
        home.mHotVideoAdapter.itemClickListener.onPositionClick(1);
        // The tap at position 1 opens b2, the second item.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://video.sample-site.example/b2", view.getDataString());
        assertEquals("com.leo.browser.framework.ui.LeoStartActivity", view.getComponent().getClassName());

        // Refresh: the button rests 2.5 s and the second request carries the stored key.
        home.mRefreshLayout.performClick();
        // The button is unclickable right after the tap and must become clickable again within
        // waitFor's time limit.
        assertTrue(!home.mRefreshLayout.isClickable());
        assertTrue(waitFor(() -> home.mRefreshLayout.isClickable()));
        boolean keyed = false;
        for (StandInServer.Request r : server.requests()) {
            // Only the refresh adds key=, so a match proves a second list request went out.
            keyed |= r.toString().contains("/trends/hotvideos") && r.toString().contains("key=");
        }
        assertTrue(keyed);

        // With the server gone, a refresh keeps the list and says the network is unavailable.
        server.stop();
        server = null;
        Thread.sleep(300);
        home.mRefreshLayout.performClick();
        final String message = activity.getString(R.string.network_unvaliable);
        assertTrue(waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast())));
        // The failed refresh leaves both entries in the list.
        assertEquals(2, home.mHotVideoList.size());
    }

    @Test
    public void thumbnailsThatFailOnTheirRetryShowTheFailure() throws Exception {
        // With both thumbnails gone, only the two properties files can be served.
        new File(dir, "a1.png").delete();
        new File(dir, "b2.png").delete();
        LeoBrowserActivity activity = Robolectric.buildActivity(LeoBrowserActivity.class).setup().get();
        final String message = activity.getString(R.string.network_unvaliable);
        assertTrue(waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast())));
        // The list still holds both entries even though no thumbnail could be loaded.
        assertEquals(2, BrowserViewManager.getInstance().getViewController().getHomeView().mHotVideoList.size());
    }
}
