/*
 * Tests the collect popup over an opened page, reached through the main menu's cell 0. Each test
 * resets the setting singletons, starts the browser and opens URL, then taps views of the popup's
 * root. After each tap the UI is idled so toasts and view changes land before the assertions.
 * Results are read back from the bookmark store, PresetSiteDao2, EventBus deliveries and the
 * application's broadcast list. Adding twice is checked for the bookmark, home, launcher and
 * privacy actions, each with its own toast.
 */
package com.leo.browser.framework.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.LeoBrowserActivity;
import com.leo.browser.bookmarkHistory.BookmarkManager;
import com.leo.browser.event.HomeHolder;
import com.leo.browser.home.PresetSiteDao2;
import com.leo.browser.setting.BrowserSettings;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The collect popup the menu's first cell opens over a page, and its four actions. */
@RunWith(RobolectricTestRunner.class)
public class CollectionMenuHelperTest {
    private static final String URL = "http://site.example/a";
    private LeoBrowserActivity activity;
    private CollectionMenuHelper collect;

    @Before
    public void start() throws Exception {
        // Resets the setting singletons so toggles such as the privacy flag do not carry over
        // between tests.
        com.leo.browser.setting.SettingTestSupport.resetSingletons();
        activity = UiTestSupport.startBrowser();
        // A page must be open, because the menu offers no collect popup on the home page.
        UiTestSupport.openPage(URL);
    }

    /**
     * Opens the menu, taps cell 0 and checks that the secondary popup shows. It returns the root
     * view of the topmost window, which is the popup, for finding its buttons.
     */
    private View openCollect() {
        MainMenuPopup menu = UiTestSupport.openMenu(activity);
        UiTestSupport.clickCell(menu, 0);
        collect = menu.secondaryMenu;
        assertTrue(collect.isShowing());
        return UiTestSupport.topWindow();
    }

    /**
     * The idle after the click lets the posted work, toasts and view updates finish before the
     * test reads them.
     */
    private void tap(View popup, int id) {
        popup.findViewById(id).performClick();
        UiTestSupport.idle(100);
    }

    /**
     * A null cursor counts as zero bookmarks; a non-null one is closed after its count is read.
     */
    private int bookmarks(String url) {
        Cursor c = BookmarkManager.getInstance().queryBookmarks("url= ?", new String[] {url});
        int n = c == null ? 0 : c.getCount();
        if (c != null) {
            c.close();
        }
        return n;
    }

    @Test
    public void addsABookmarkOnceAndRefusesTheDuplicate() {
        View popup = openCollect();
        tap(popup, R.id.bookmark_colection);
        assertEquals(1, bookmarks(URL));
        assertEquals(activity.getString(R.string.add_bookmark_success), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, popup.findViewById(R.id.bookmark_colection_check).getVisibility());
        // The second tap adds no row, and the count stays 1, but it changes the toast to the
        // "already exists" text.
        tap(popup, R.id.bookmark_colection);
        assertEquals(1, bookmarks(URL));
        assertEquals(activity.getString(R.string.book_mark_noexit), ShadowToast.getTextOfLatestToast());
        tap(popup, R.id.done_button);
        assertFalse(collect.isShowing());
    }

    /** Takes in the HomeHolder events as the home page does. */
    public static class HomeSubscriber {
        final List<HomeHolder> got = new ArrayList<HomeHolder>();

        public void onEvent(HomeHolder holder) {
            got.add(holder);
        }
    }

    @Test
    public void postsTheSiteToTheHomeGridOnce() {
        HomeSubscriber home = new HomeSubscriber();
        EventBus.getDefault().register(home);
        // A private site is no home tile: it can still be put on the home page.
        PresetSiteDao2.getInstance().addOrUpdateUrl(URL);
        try {
            View popup = openCollect();
            tap(popup, R.id.home_colection);
            assertEquals(1, home.got.size());
            assertEquals(URL, home.got.get(0).getItem().url);
            assertEquals(2, home.got.get(0).getItem().errorCode);
            // The holder carries a callback. Calling its onSuccess stands for the home page
            // accepting the tile, which raises the success toast.
            home.got.get(0).getInfo().onSuccess();
            assertEquals(activity.getString(R.string.addshotrcut_success), ShadowToast.getTextOfLatestToast());
            // Once the site is on the home grid, a second add is refused.
            PresetSiteDao2.insertSite(home.got.get(0).getItem());
            tap(popup, R.id.home_colection);
            assertEquals(1, home.got.size());
            assertEquals(activity.getString(R.string.shortcut_already_added), ShadowToast.getTextOfLatestToast());
        } finally {
            // The default bus is static, so the subscriber is removed even on failure to keep it
            // out of later tests.
            EventBus.getDefault().unregister(home);
        }
    }

    @Test
    public void asksTheLauncherForAShortcutThatOpensTheBrowser() {
        View popup = openCollect();
        // No cursor is set on the resolver yet, so no "added" toast appears.
        tap(popup, R.id.launcher_colection);
        // No launcher answers: no "added" toast; one holding more than 20 shortcuts gets it.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // From here the resolver answers queries with a cursor of count 21. With more than 20
        // shortcuts, the success toast is shown.
        shadowOf(activity.getContentResolver()).setCursor(new org.robolectric.fakes.BaseCursor() {
            public int getCount() {
                return 21;
            }

            public void close() {
            }
        });
        tap(popup, R.id.launcher_colection);
        assertEquals(activity.getString(R.string.table_addsuccess), ShadowToast.getTextOfLatestToast());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast sent is the launcher's install request. Its shortcut intent opens
        // LeoBrowserActivity on URL with browse_type "a3".
        Intent install = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        Intent open = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(LeoBrowserActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(URL, open.getDataString());
        assertEquals("a3", open.getStringExtra("browse_type"));
    }

    @Test
    public void addsToPrivateSitesOnlyWhenPrivacyIsOn() {
        BrowserSettings.setPrivacyEnabled(false);
        View popup = openCollect();
        assertEquals(View.GONE, popup.findViewById(R.id.add_to_privacy).getVisibility());
        // The popup is dismissed, then the UI is idled for 600 before it is opened again with
        // privacy on, this time through a new openCollect.
        collect.dismiss();
        UiTestSupport.idle(600);
        BrowserSettings.setPrivacyEnabled(true);
        popup = openCollect();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.add_to_privacy).getVisibility());
        tap(popup, R.id.add_to_privacy);
        assertTrue(PresetSiteDao2.getInstance().matchesSiteUrl(URL));
        assertEquals(activity.getString(R.string.privacysite_addsuccess), ShadowToast.getTextOfLatestToast());
        // A second add of the same site shows the "already exists" toast instead of the success
        // one.
        tap(popup, R.id.add_to_privacy);
        assertEquals(activity.getString(R.string.privacysite_addsuccess_exist), ShadowToast.getTextOfLatestToast());
    }
}
