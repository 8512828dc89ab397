/*
 * Drives the settings screens under Robolectric. Each test clears app singletons, optionally
 * starts the browser with its first tab, then opens one settings activity through an explicit
 * intent and clicks its rows. Results are read back in three places: BrowserSettings or the
 * default shared preferences, the open tabs' WebSettings and CookieManager, and the next activity
 * or dialog the shadows record. SettingTestSupport.next consumes one started intent per call, so
 * every row click that starts a screen must be matched by exactly one next call. Tests that read
 * tab settings must call startBrowser first.
 */
package com.leo.browser.setting;

import static com.leo.browser.setting.SettingTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.BrowserViewManager;
import com.leo.browser.app.LeoBrowserActivity;
import com.leo.browser.framework.BrowserTab;
import com.leo.browser.util.SearchNotifier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Locale;

/** The settings hub and the screens it opens, from the main menu on. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    /**
     * The Robolectric application, used as the context whenever no browser activity has been
     * started.
     */
    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Set only by startBrowser and null in tests that never call it, which makes open fall back to
     * the application context.
     */
    LeoBrowserActivity browser;

    @Before
    public void setUp() throws Exception {
        // Clears the static instance and SharedPreferences fields of the listed classes so they
        // bind to this test's Application, not an earlier one.
        SettingTestSupport.resetSingletons();
        // startBrowser pauses the Choreographer, so this puts frames back to running for tests
        // that never start the browser.
        ShadowChoreographer.setPaused(false);
    }

    void startBrowser() throws Exception {
        browser = SettingTestSupport.startBrowser();
    }

    /** The main menu opens settings as MenuItemClickListener does; each row opens the next screen. */
    <T extends Activity> T open(Class<T> type) {
        // When the browser exists the intent is sent from it, as the menu does; otherwise the
        // application is the source context.
        Context from = browser != null ? browser : app();
        // setup runs the activity through create, start and resume, so its views can be found and
        // clicked right away.
        return Robolectric.buildActivity(type, new Intent(from, type)).setup().get();
    }


    /**
     * Reads the WebSettings of tab 0 of the BrowserViewManager singleton, which is only present
     * after startBrowser.
     */
    static WebSettings tabSettings() {
        return ((BrowserTab) BrowserViewManager.getInstance().getViewController().getTabs().get(0)).getWebView().getSettings();
    }

    @Test
    public void switchesAreKeptAndAppliedAndRowsOpenTheirScreens() throws Exception {
        startBrowser();
        SettingActivity settings = open(SettingActivity.class);
        // The current value is read first, so the check works whatever the stored default is: each
        // click must invert it.
        boolean form = BrowserSettings.isSaveFormData();
        settings.findViewById(R.id.save_form_button).performClick();
        assertEquals(!form, BrowserSettings.isSaveFormData());
        boolean password = BrowserSettings.isSavePassword();
        settings.findViewById(R.id.save_password_button).performClick();
        assertEquals(!password, BrowserSettings.isSavePassword());
        // Every open tab, not only new ones, must take both inverted switches.
        for (Object tab : BrowserViewManager.getInstance().getViewController().getTabs()) {
            WebSettings s = ((BrowserTab) tab).getWebView().getSettings();
            assertEquals(!form, s.getSaveFormData());
            assertEquals(!password, s.getSavePassword());
        }
        boolean cookies = BrowserSettings.isAllowCookies();
        settings.findViewById(R.id.allow_cookie_button).performClick();
        assertEquals(!cookies, BrowserSettings.isAllowCookies());
        // The cookie switch reaches the process-wide CookieManager as well as the stored setting.
        assertEquals(!cookies, CookieManager.getInstance().acceptCookie());

        // rows and screens are parallel arrays: clicking rows[i] must start screens[i], so
        // text_size goes to TextSizeSettingActivity and about goes to AboutActivity.
        int[] rows = {R.id.text_size, R.id.clean_data, R.id.set_default, R.id.notify4search, R.id.feed_back,
                R.id.questionandanswer, R.id.about};
        Class<?>[] screens = {TextSizeSettingActivity.class, CleanDataActivity.class, DefaultBrowserActivity.class,
                NotifiationSearchShortcutActivity.class, FeedBackActivity.class, HelpActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // Each row is enabled first, so a row's enabled state cannot decide whether its click
            // reaches the listener.
            settings.findViewById(rows[i]).setEnabled(true);
            settings.findViewById(rows[i]).performClick();
            // One next per click keeps the started-intent queue aligned; a row that started two
            // activities would shift every later comparison.
            assertEquals(screens[i].getName(), next(settings));
        }
        // This row starts no app screen; it sends an ACTION_VIEW intent whose data is a web
        // address.
        settings.findViewById(R.id.dianzan).performClick();
        Intent like = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, like.getAction());
        assertTrue(like.getDataString().contains("facebook.com"));
    }

    @Test
    public void textSizeIsKeptShownAndAppliedToOpenTabs() throws Exception {
        startBrowser();
        TextSizeSettingActivity screen = open(TextSizeSettingActivity.class);
        screen.findViewById(R.id.large_size).performClick();
        // The large row is stored as 2 and applied to the first tab as text zoom 150; the small
        // row below is stored as 0 and gives zoom 75.
        assertEquals(2, BrowserSettings.getTextSize());
        // The chosen row's check icon is drawn from pic_choose_active.
        assertEquals(R.drawable.pic_choose_active, shadowOf(((android.widget.ImageView) screen.findViewById(R.id.large_size_selected_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(150, tabSettings().getTextZoom());
        screen.findViewById(R.id.small_size).performClick();
        assertEquals(0, BrowserSettings.getTextSize());
        assertEquals(75, tabSettings().getTextZoom());
        // A fresh SettingActivity reads the stored size during setup, so its hint shows
        // setting_text_small after the small row was chosen.
        SettingActivity settings = open(SettingActivity.class);
        assertEquals(browser.getString(R.string.setting_text_small),
                ((android.widget.TextView) settings.findViewById(R.id.text_size_hint)).getText().toString());
    }

    @Test
    public void clearDataEmptiesCookiesAndCacheAndRunsTheRing() throws Exception {
        // A cookie and a file one folder below the cache directory are planted before the screen
        // opens, so clearing the cache must remove nested files as well.
        CookieManager.getInstance().setCookie("http://a.example/", "k=v");
        File sub = new File(app().getCacheDir(), "webcache");
        sub.mkdirs();
        File cached = new File(sub, "page.bin");
        assertTrue(cached.createNewFile());
        CleanDataActivity screen = open(CleanDataActivity.class);

        screen.findViewById(R.id.clean_cookies).performClick();
        // Right after the click the cookies row shows its running image.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cookies_img_audio).getVisibility());
        assertFalse(CookieManager.getInstance().hasCookies());
        screen.findViewById(R.id.clean_cache).performClick();
        assertFalse(cached.exists());
        screen.findViewById(R.id.clean_form).performClick();
        // Advancing the main looper by 1200 ms lets the posted steps finish, after which the
        // running image is gone and the done images show.
        SettingTestSupport.idle(1200);
        assertEquals(View.GONE, screen.findViewById(R.id.cookies_img_audio).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cookies_img).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.autoresource_img).getVisibility());
    }

    @Test
    public void storageFolderChoiceIsKept() {
        // No browser is started here, so open launches from the application context.
        SelectFolderActivity screen = open(SelectFolderActivity.class);
        screen.findViewById(R.id.extra_folder).performClick();
        // The two folder rows are kept as the strings "extra" and "system".
        assertEquals("extra", BrowserSettings.getStorageFolder());
        screen.findViewById(R.id.system_folder).performClick();
        assertEquals("system", BrowserSettings.getStorageFolder());
    }

    @Test
    public void searchNotificationSwitchesShowAndCancelWithConfirm() throws Exception {
        // The private notificationManager field of the SearchNotifier singleton is reached by
        // reflection and cleared before the screen runs.
        Field nm = SearchNotifier.class.getDeclaredField("notificationManager");
        nm.setAccessible(true);
        // This local shadows the browser field and holds the application, not an activity.
        Context browser = app();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(browser);
        nm.set(SearchNotifier.getInstance(browser), null);
        // Both switches start off, so the first click below turns the search notification on.
        prefs.edit()
                .putBoolean("notify4search", false).putBoolean("notify4hotsearch", false).commit();
        NotificationManager manager = (NotificationManager) browser.getSystemService(Context.NOTIFICATION_SERVICE);
        NotifiationSearchShortcutActivity screen = open(NotifiationSearchShortcutActivity.class);
        screen.findViewById(R.id.allow_search_button1).performClick();
        assertTrue(prefs.getBoolean("notify4search", false));
        // Turning the switch on posts at least one notification.
        assertNotEquals(0, shadowOf(manager).size());

        // Switching off asks first; confirming cancels the notification.
        screen.findViewById(R.id.allow_search_button1).performClick();
        // Turning the switch off only opens a confirm dialog; the preference stays on until its
        // right bottom button is clicked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.dlg_bottom_right_btn).performClick();
        assertFalse(prefs.getBoolean("notify4search", true));
        // The notification is looked up by the id R.layout.notifi4search_notifi_layout, which the
        // screen uses as its notification id.
        assertEquals(null, shadowOf(manager).getNotification(R.layout.notifi4search_notifi_layout));
    }

    @Test
    public void helpAboutAndProtocolShowTheirPages() {
        HelpActivity help = open(HelpActivity.class);
        // The help screen loads a page packaged in the app's assets.
        assertEquals("file:///android_asset/help.html",
                shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl());
        AboutActivity about = open(AboutActivity.class);
        String version = ((android.widget.TextView) about.findViewById(R.id.version_code)).getText().toString();
        // The version text shown on the about screen begins with "V".
        assertTrue(version.startsWith("V"));
        about.findViewById(R.id.protocol_button).performClick();
        assertEquals(ProtocolActivity.class.getName(), next(about));
        // The default locale is set to English before ProtocolActivity is created, so it loads
        // protocol_en.html.
        Locale.setDefault(Locale.ENGLISH);
        ProtocolActivity protocol = open(ProtocolActivity.class);
        assertEquals("file:///android_asset/protocol_en.html",
                shadowOf((WebView) protocol.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
