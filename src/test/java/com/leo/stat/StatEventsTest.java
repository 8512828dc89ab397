/*
 * Checks the stat module through its cache file, files/leostat/__leostat_cache_package. That file
 * is JSON with a "default" array of page records and a "duration" array of custom events, each
 * with page, name, count and sum. The file is written off the test thread, so readCache and the
 * version test poll it every 50 ms for up to 100 tries, about 5 s. The referrer test instead calls
 * the receiver directly and reads the value back from StatService and the default preferences.
 */
package com.leo.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.leo.browser.sdk.BaseActivity;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.stat.internal.InstallReferrerReceiver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** Events and page times reported by the app are counted into the stat cache file. */
@RunWith(RobolectricTestRunner.class)
public class StatEventsTest {

    /** Waits for the cache file written by the stat threads until it holds a page_show event. */
    private static JSONObject readCache(Application app) throws Exception {
        // The cache file's fixed location under the app's files directory.
        File file = new File(app.getFilesDir(), "leostat/__leostat_cache_package");
        for (int i = 0; i < 100; i++) {
            if (file.exists()) {
                try {
                    JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                    // The file may already exist before page_show is written, so polling goes on
                    // until that record appears.
                    if (json.toString().contains("page_show")) {
                        return json;
                    }
                } catch (org.json.JSONException partlyWritten) {
                    // written again by the flush thread; read it once more
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("stat cache not written");
    }

    @Test
    public void addEventAndPageTimesAreCountedInCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // StatService is already initialized by the application when the test starts.
        assertTrue(StatService.isInitialized());
        ActivityController<BaseActivity> page = Robolectric.buildActivity(BaseActivity.class).setup();
        // The page stays resumed for 300 ms of real time, which is the lower bound checked on
        // page_show's sum.
        Thread.sleep(300);
        // Pausing ends the page, which records its page_show time.
        page.pause();
        for (int i = 0; i < 10; i++) {
            // Ten events are added, but the check below needs only one of them counted by the time
            // the cache holds page_show.
            SdkWrapper.addEvent(app, "Test_Event", "click");
        }
        JSONObject cache = readCache(app);

        int pageStarts = 0;
        long shown = -1;
        // Page records are kept under "default"; page_start counts are summed, and page_show's sum
        // is its time in ms.
        JSONArray defaults = cache.getJSONArray("default");
        for (int i = 0; i < defaults.length(); i++) {
            JSONObject event = defaults.getJSONObject(i);
            if ("BaseActivity".equals(event.getString("page")) && "page_start".equals(event.getString("name"))) {
                pageStarts += event.getInt("count");
            }
            if ("BaseActivity".equals(event.getString("page")) && "page_show".equals(event.getString("name"))) {
                shown = event.getLong("sum");
            }
        }
        // setup resumed the page once, so exactly one page_start is expected.
        assertEquals(1, pageStarts);
        assertTrue("page shown for " + shown + " ms", shown >= 300 && shown < 10000);

        // addEvent entries are kept under "duration", with the event id as page and the label as
        // name.
        JSONArray events = cache.getJSONArray("duration");
        int clicks = 0;
        for (int i = 0; i < events.length(); i++) {
            JSONObject event = events.getJSONObject(i);
            if ("Test_Event".equals(event.getString("page")) && "click".equals(event.getString("name"))) {
                clicks += event.getInt("count");
            }
        }
        assertTrue("clicks counted: " + clicks, clicks >= 1);
    }

    /** The last run's cache of an older app version is packed for upload (which fails: no key) and dropped. */
    @Test
    public void oldVersionCacheIsDroppedWithoutStoppingTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A one-slot array lets the handler lambda record an exception thrown on any thread,
        // including stat threads.
        final Throwable[] uncaught = new Throwable[1];
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught[0] = e);
        try {
            File dir = new File(app.getFilesDir(), "leostat");
            dir.mkdirs();
            File cache = new File(dir, "__leostat_cache_package");
            // Plants a cache from app version 0.1 holding one event on page "Old".
            Files.write(cache.toPath(), ("{\"app_version\":\"0.1\",\"duration\":[{\"page\":\"Old\",\"name\":\"e\","
                    + "\"time\":1,\"count\":1,\"sum\":0}]}").getBytes(StandardCharsets.UTF_8));
            // Advances the main looper 25 s of virtual time, so the delayed packing and upload
            // steps run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
            String text = "";
            // Polls up to 100 times at 50 ms for the cache rewritten with app_version 1.0.
            for (int i = 0; i < 100 && !text.contains("\"app_version\":\"1.0\""); i++) {
                Thread.sleep(50);
                text = new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8);
            }
            // The rewritten cache carries the current version and none of the old events.
            assertTrue(text, text.contains("\"app_version\":\"1.0\"") && !text.contains("Old"));
            // No thread died while the upload failed.
            assertEquals(null, uncaught[0]);
        } finally {
            // The earlier default handler is put back even when an assertion fails.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void installReferrerIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        // The Play install-referrer broadcast, carrying the referrer text as its "referrer" extra.
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=partner");
        new InstallReferrerReceiver().onReceive(app, intent);
        assertEquals("utm_source=partner", StatService.getInstallReferrer());
        // The referrer is also kept in the default preferences under
        // com.leo.stat.install.referrer.
        assertEquals("utm_source=partner", android.preference.PreferenceManager.getDefaultSharedPreferences(app)
                .getString("com.leo.stat.install.referrer", null));
    }
}
