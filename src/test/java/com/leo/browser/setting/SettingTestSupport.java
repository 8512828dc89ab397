package com.leo.browser.setting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Shared steps of the settings, privacy and bookmark tests. */
public final class SettingTestSupport {
    private SettingTestSupport() {
    }

    /** App singletons outlive one test's Application: drop them so they bind to the new one. */
    public static void resetSingletons() throws Exception {
        String[] names = {"com.leo.browser.database.DatabaseHelper", "com.leo.browser.bookmarkHistory.BookmarkManager",
                "com.leo.browser.bookmarkHistory.HistoryDao", "com.leo.browser.home.PresetSiteDao2",
                "com.leo.browser.setting.FeedbackSubmitter", "com.leo.browser.setting.BrowserSettings"};
        for (String name : names) {
            Class<?> c = Class.forName(name);
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                        && (f.getType() == c || f.getType() == android.content.SharedPreferences.class)) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** Starts the stand-in server on port 80 (the port of the app's URLs), waiting if another run holds it. */
    public static standin.StandInServer serve(java.io.File data) throws Exception {
        for (int i = 0; ; i++) {
            try {
                return new standin.StandInServer(data).start(80);
            } catch (java.io.IOException busy) {
                if (i > 60) {
                    throw busy;
                }
                Thread.sleep(500);
            }
        }
    }

    /** The browser screen with its first tab, as the start screen opens it. */
    public static com.leo.browser.app.LeoBrowserActivity startBrowser() throws Exception {
        Field hub = com.leo.browser.observer.WebViewListenerHub.class.getDeclaredField("instance");
        hub.setAccessible(true);
        hub.set(null, null);
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.leo.browser.app.LeoBrowserActivity.class).putExtra("noenterAddressBox", true);
        com.leo.browser.app.LeoBrowserActivity browser = org.robolectric.Robolectric.buildActivity(
                com.leo.browser.app.LeoBrowserActivity.class, intent).setup().get();
        idle(500);
        return browser;
    }

    /** The class name of the next activity the app started. */
    public static String next(android.app.Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets background threads and the main looper run until done holds (about 2 s at most). */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(10);
            idle(100);
        }
        assertTrue("condition not reached", done.call());
    }
}
