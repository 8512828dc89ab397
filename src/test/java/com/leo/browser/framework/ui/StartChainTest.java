/*
 * Checks the routes the launch screen and the guide take. On a first run, the launch screen starts
 * the guard service, opens the guide and clears the "firstguide" preference. On later runs it
 * opens the browser without a URL. A view intent carrying a URL goes straight to the browser and
 * leaves the guide due, while a chooser intent only finishes. Each launch runs the activity
 * through setup and then advances the main looper, so that work it posts runs before the started
 * intents are read. The last test checks that every exit from the three-page guide opens the
 * browser.
 */
package com.leo.browser.framework.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.AppConstants;
import com.leo.browser.app.LeoBrowserActivity;
import com.leo.browser.app.LeoGuardService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

/** The launch screen's routes: guide on the first run, the browser (with the URL) after it. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The static current tab index is set to -1 before each test, so no value carries over
        // from an earlier test.
        AppConstants.currentTabIndex = -1;
    }

    private LeoStartActivity launch(Intent intent) {
        LeoStartActivity activity = Robolectric.buildActivity(LeoStartActivity.class, intent).setup().get();
        // Advances the main looper by 1100 ms, so anything the start screen posts within that time
        // runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return activity;
    }

    private static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void firstRunStartsGuardServiceAndOpensGuide() {
        LeoStartActivity activity = launch(launcherIntent());
        ShadowApplication shadowApp = shadowOf(app);
        Intent service = shadowApp.getNextStartedService();
        assertNotNull(service);
        assertEquals(LeoGuardService.class.getName(), service.getComponent().getClassName());
        Intent next = shadowApp.getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The flag reads true (guide still due) when unset, so false here shows that the first run
        // recorded it.
        assertFalse(app.getSharedPreferences("firstguide", 0).getBoolean("firstguide", true));
    }

    @Test
    public void laterRunOpensBrowserWithoutUrl() {
        app.getSharedPreferences("firstguide", 0).edit().putBoolean("firstguide", false).commit();
        launch(launcherIntent());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LeoBrowserActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getStringExtra("firstkey"));
        // A launcher start passes no URL and asks the browser not to open the address box.
        assertTrue(next.getBooleanExtra("noenterAddressBox", false));
    }

    @Test
    public void urlGoesStraightToBrowserEvenOnFirstRun() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.portal.example/news.html"));
        launch(view);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LeoBrowserActivity.class.getName(), next.getComponent().getClassName());
        // The viewed URL travels to the browser as the "firstkey" extra.
        assertEquals("http://www.portal.example/news.html", next.getStringExtra("firstkey"));
        // the guide is still due on the next plain start
        assertTrue(app.getSharedPreferences("firstguide", 0).getBoolean("firstguide", true));
    }

    @Test
    public void chooserIntentOnlyFinishes() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.portal.example/"));
        view.putExtra("CoolBrowserChooserIntent", true);
        LeoStartActivity activity = launch(view);
        // No activity is started at all; the start screen just finishes.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void guideHasThreePagesAndEveryExitOpensBrowser() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // The skip text on the first page opens the browser and finishes the guide.
        guide.findViewById(R.id.skip_text1).performClick();
        assertEquals(LeoBrowserActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
        pager.setCurrentItem(2);
        // The idle lets the page-change handling run, which hides the skip text on the last page.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.view.View.GONE, guide.findViewById(R.id.skip_text1).getVisibility());
        ((android.view.View) guide.guideViews.get(2)).findViewById(R.id.button_guide).performClick();
        assertEquals(LeoBrowserActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Back from the guide also opens the browser and finishes the guide.
        guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(LeoBrowserActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
