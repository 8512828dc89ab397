/*
 * Checks that LeoGuardService fetches hot words from a StandInServer serving a temporary data
 * folder, stores them in trends_table, downloads their images and an app's apk, and posts two
 * notifications keyed by their layout ids. setUp writes five words under a folder named after
 * BrowserSettings.getGeo(): three can be shown, and two are stored but never shown.
 * startGuardAndLoadWords starts the service and waits until the three words with images are
 * stored, the apk is in the download folder and the trend notification is posted, so every test
 * except the country-mapping one calls it first. The tests then tap notification views, send the
 * refresh broadcast, change the notify4hotsearch setting and start the activities that those taps
 * or intents lead to.
 */
package com.leo.browser.offlinecache;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.ad.ApkInstallActivity;
import com.leo.browser.app.AppStateChecker;
import com.leo.browser.app.LeoBrowserActivity;
import com.leo.browser.app.LeoGuardService;
import com.leo.browser.database.DatabaseHelper;
import com.leo.browser.framework.NotifiactionReceiver;
import com.leo.browser.setting.BrowserSettings;
import com.leo.browser.util.BrowserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;

import standin.StandInServer;

import static com.leo.browser.detector.ServerTestSupport.PNG;
import static com.leo.browser.detector.ServerTestSupport.resetSingletons;
import static com.leo.browser.detector.ServerTestSupport.waitFor;
import static com.leo.browser.detector.ServerTestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hot words fetched by the guard service, the two search notifications, their taps and refresh. */
@RunWith(RobolectricTestRunner.class)
public class HotWordsNotifierTest {
    /**
     * Gives each test a fresh data folder, which is deleted after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StandInServer server;
    private Context app;
    private NotificationManager nm;

    @Before
    public void setUp() throws Exception {
        // Runs before any app code in the test, together with clearing the static
        // BrowserSettings.preferences, so state cached by an earlier test is not reused.
        resetSingletons("com.leo.browser.database.DatabaseHelper", "com.leo.browser.offlinecache.HotWordsFetcher");
        BrowserSettings.preferences = null;
        app = RuntimeEnvironment.getApplication();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The folder name comes from the geo the app will report, so the words written here are
        // the ones that match the app's request.
        File words = new File(tmp.newFolder("data"), "hotwords/" + BrowserSettings.getGeo());
        write(new File(words, "Football.properties"), "title=Cup final tonight\nurl=http://www.portal.example/football\n");
        write(new File(words, "Football.png"), PNG);
        write(new File(words, "Weather.properties"), "title=Storm warning\nurl=http://www.portal.example/weather\n");
        write(new File(words, "Weather.png"), PNG);
        // type=1 with a pkgname makes this an app word, and its apk file is written just below.
        write(new File(words, "Game.properties"), "title=Play the new game\ntype=1\npkgname=com.example.game\n");
        write(new File(words, "Game.png"), PNG);
        write(new File(words, "com.example.game.apk"), "apk bytes");
        // an app word without an image or apk is stored but never shown; its failed downloads come
        // first and hold up neither queue
        write(new File(words, "Blank.properties"), "title=No picture or apk\ntype=1\npkgname=com.example.blank\n");
        // a word without an image is stored but never shown
        write(new File(words, "Zero.properties"), "title=No picture\nurl=http://www.portal.example/zero\n");
        // Two levels above the geo folder is the data folder itself.
        server = com.leo.browser.detector.ServerTestSupport.serve(words.getParentFile().getParentFile());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private int trends() {
        // Counts only rows with an image. Of the five words only Football, Weather and Game have
        // one, so three is the full count once loading is done.
        Cursor c = DatabaseHelper.getInstance().rawQuery2("SELECT _id FROM trends_table WHERE image <> ''", null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    /**
     * Finds the notification posted under id and inflates its RemoteViews into a new parent, so
     * the test can read and click real views; returns null when nothing is posted under that id.
     */
    private View shown(int id) {
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (shadowOf(nm).getNotification(id) == n) {
                return n.contentView.apply(app, new FrameLayout(app));
            }
        }
        return null;
    }

    private void startGuardAndLoadWords() throws Exception {
        // Passes flags 0 and start id 1, as one start request would.
        Robolectric.buildService(LeoGuardService.class).create().startCommand(0, 1);
        // All three conditions are waited for together, because the words, the apk download and
        // the notification can finish in any order.
        waitFor("hot words and images", () -> trends() == 3
                && new File(BrowserUtils.getDownloadDir() + "/com.example.game.apk").exists()
                && shown(R.layout.notifi4search_notifi_layout_1) != null);
    }

    @Test
    public void guardServiceFetchesHotWordsTheirImagesAndTheApk() throws Exception {
        startGuardAndLoadWords();
        // The list request must carry the channel code, the geo and a version parameter.
        assertTrue(server.requests().toString().contains("GET http://api.hotwords.example/trends/hotwords?channel="
                + app.getString(R.string.channel_code) + "&geo=" + BrowserSettings.getGeo() + "&version="));
        Cursor c = DatabaseHelper.getInstance().rawQuery2("SELECT title FROM trends_table", null);
        // All five words are stored, including the two that have no image.
        assertEquals(5, c.getCount());
        c.close();
        // the same list again is no update: nothing is stored twice
        String ver = BrowserSettings.getHotWordsVersion();
        // parseResponse returns false for a response whose ver equals the stored version, even
        // with an empty data list, so nothing is added twice.
        assertEquals(false, HotWordsFetcher.getInstance(app).parseResponse("{\"ver\":\"" + ver + "\",\"data\":[]}"));
    }

    @Test
    public void notificationsOpenTheBrowserRotateOnRefreshAndFollowTheSettings() throws Exception {
        startGuardAndLoadWords();
        // The plain search bar opens the browser with an empty trendKey rather than a trend.
        shown(R.layout.notifi4search_notifi_layout).findViewById(R.id.search_area).performClick();
        Intent open = shadowOf((android.app.Application) app).getNextStartedActivity();
        assertEquals(LeoBrowserActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("", open.getStringExtra("trendKey"));

        String first = ((TextView) shown(R.layout.notifi4search_notifi_layout_1).findViewById(R.id.title)).getText().toString();
        // Sending the refresh action straight to the receiver makes it post a different trend
        // under the same notification id.
        new NotifiactionReceiver().onReceive(app, new Intent("com.cool.coolbrowser.trends.refresh"));
        String second = ((TextView) shown(R.layout.notifi4search_notifi_layout_1).findViewById(R.id.title)).getText().toString();
        assertNotEquals(first, second);

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("notify4hotsearch", false).commit();
        // With the setting off, the app state check removes the trend notification but keeps the
        // search bar notification.
        AppStateChecker.runIfReady(AppStateChecker.init(app));
        assertNull(shadowOf(nm).getNotification(R.layout.notifi4search_notifi_layout_1));
        assertTrue(shadowOf(nm).getNotification(R.layout.notifi4search_notifi_layout) != null);
    }

    @Test
    public void aTappedTrendIsMarkedShown() throws Exception {
        startGuardAndLoadWords();
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        shadowOf(app.getPackageManager()).installPackage(game); // so the trend shown is a page, not the app
        new NotifiactionReceiver().onReceive(app, new Intent("com.cool.coolbrowser.trends.refresh"));
        View trend = shown(R.layout.notifi4search_notifi_layout_1);
        String title = ((TextView) trend.findViewById(R.id.title)).getText().toString();
        // Tapping the trend starts the browser activity, which is then built from that same
        // intent.
        trend.findViewById(R.id.search_trends).performClick();
        // Pausing the choreographer makes frames advance only with the looper clock, so the
        // activity's setup cannot run frames without end.
        ShadowChoreographer.setPaused(true);
        Robolectric.buildActivity(LeoBrowserActivity.class, shadowOf((android.app.Application) app).getNextStartedActivity()).setup();
        // The row for the tapped title must end up with isShow = 1, and exactly one row may match.
        waitFor("trend marked shown", () -> {
            Cursor c = DatabaseHelper.getInstance().rawQuery2("SELECT _id FROM trends_table WHERE isShow = 1 AND title = ?", new String[]{title});
            try {
                return c.getCount() == 1;
            } finally {
                c.close();
            }
        });
    }

    @Test
    public void theAppTrendInstallsItsDownloadedApk() throws Exception {
        startGuardAndLoadWords();
        // Only the package name is passed, so the activity must find the apk that
        // startGuardAndLoadWords waited for in the download folder.
        Robolectric.buildActivity(ApkInstallActivity.class,
                new Intent(app, ApkInstallActivity.class).putExtra("pkgname", "com.example.game")).setup();
        Intent install = shadowOf((android.app.Application) app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent uses the package-archive MIME type and points at the downloaded file.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("com.example.game.apk"));
    }

    @Test
    public void countryMappingIsReadFromTheAsset() {
        // More than 20 countries must be read, which an empty or unread mapping could not give.
        assertTrue(CountryMappingLoader.getInstance(app).countries.size() > 20);
    }
}
