/*
 * Taps each cell of the main menu on a freshly started browser and checks what follows: the screen
 * started, the setting flipped, the toast shown or the popup opened. click() opens a new menu each
 * time through UiTestSupport and returns the tapped cell's view, so badges and dots can be read.
 * Screens opened for a result are checked for request code 1000 and an optional "tag" extra.
 * Several cells behave differently on the home page and on an opened page, so some tests call
 * openPage first.
 */
package com.leo.browser.framework.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.LeoBrowserActivity;
import com.leo.browser.bookmarkHistory.BookmarkHistoryActivity;
import com.leo.browser.bookmarkHistory.HistoryDao;
import com.leo.browser.bookmarkHistory.HistoryItem;
import com.leo.browser.download.DownloadFragmentActivity;
import com.leo.browser.download.DownloadTaskProvider;
import com.leo.browser.framework.BrowserTab;
import com.leo.browser.setting.BrowserSettings;
import com.leo.browser.setting.FeedBackActivity;
import com.leo.browser.setting.SettingActivity;
import com.leo.browser.skin.SkinActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Each of the twelve cells of the main menu, tapped on the browser screen. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuPopupTest {
    private LeoBrowserActivity activity;
    private MainMenuPopup menu;

    @Before
    public void start() {
        activity = UiTestSupport.startBrowser();
    }

    /**
     * The menu field is replaced on every call, so it refers to the menu opened last.
     */
    private View click(int position) {
        menu = UiTestSupport.openMenu(activity);
        return UiTestSupport.clickCell(menu, position);
    }

    /**
     * Returns the class name of the next started activity; it throws if nothing was started.
     */
    private String next() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * A negative tag skips the "tag" extra check for screens that take none.
     */
    private void assertForResult(Class<?> screen, int tag) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(1000, started.requestCode);
        if (tag >= 0) {
            assertEquals(tag, started.intent.getIntExtra("tag", -1));
        }
    }

    @Test
    public void bookmarksHistoryAndDownloadsOpenForResult() {
        // Cells 1 and 2 open the same bookmark and history screen with tags 0 and 1. The menu
        // closes once a cell is tapped.
        click(1);
        assertFalse(menu.popupWindow.isShowing());
        assertForResult(BookmarkHistoryActivity.class, 0);
        click(2);
        assertForResult(BookmarkHistoryActivity.class, 1);
        View cell = click(4);
        assertForResult(DownloadFragmentActivity.class, -1);
        // No unfinished download: no badge; two unfinished ones: "2".
        assertEquals(View.GONE, cell.findViewById(R.id.task_count).getVisibility());
        for (int i = 0; i < 2; i++) {
            // These rows set only url, path and state 1, which is enough to count as unfinished
            // for the badge.
            ContentValues task = new ContentValues();
            task.put("url", "http://files.example/" + i);
            task.put("_path", "/sdcard/" + i);
            task.put("state", 1);
            activity.getContentResolver().insert(DownloadTaskProvider.CONTENT_URI, task);
        }
        // The menu is opened again so the badge is worked out from the two new rows.
        TextView badge = (TextView) click(4).findViewById(R.id.task_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
    }

    @Test
    public void settingsFeedbackAndSkinsOpenTheirScreens() {
        click(3);
        assertEquals(SettingActivity.class.getName(), next());
        click(9);
        assertEquals(FeedBackActivity.class.getName(), next());
        // Opening the skins screen from cell 10 clears the theme red dot that was set just before,
        // and hides the dot in the cell.
        BrowserSettings.setShowRedDot(true);
        View cell = click(10);
        assertEquals(SkinActivity.class.getName(), next());
        assertFalse(BrowserSettings.hasThemeRedDot());
        assertEquals(View.GONE, cell.findViewById(R.id.reddot).getVisibility());
    }

    @Test
    public void shareSendsTitleAndUrlOnlyOffTheHomePage() {
        click(5);
        // On the home page the share cell starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        UiTestSupport.openPage("http://a.example/page");
        click(5);
        Intent share = shadowOf(activity).getNextStartedActivity();
        // The share may arrive wrapped in a chooser; the wrapped intent holds the text that
        // contains the URL.
        if (Intent.ACTION_CHOOSER.equals(share.getAction())) {
            share = share.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://a.example/page"));
    }

    @Test
    public void incognitoTogglesAndTellsSo() {
        boolean before = BrowserSettings.isNoHistoryMode();
        click(6);
        assertEquals(!before, BrowserSettings.isNoHistoryMode());
        // The toast depends on the starting state. If the mode was on, the first tap turns it off
        // and shows the "closed" text.
        assertEquals(activity.getString(before ? R.string.no_history_mode_close : R.string.no_history_mode_open),
                ShadowToast.getTextOfLatestToast());
        click(6);
        assertEquals(before, BrowserSettings.isNoHistoryMode());
    }

    @Test
    public void fullscreenTogglesTheResetButtonOnAPage() {
        UiTestSupport.openPage("http://a.example/");
        // Full screen is forced off first, so the first tap turns it on and shows the reset
        // button.
        BrowserSettings.setFullScreen(false);
        click(7);
        assertTrue(BrowserSettings.isFullScreen());
        assertEquals(View.VISIBLE, activity.getResetFullscreenButton().getVisibility());
        click(7);
        assertFalse(BrowserSettings.isFullScreen());
        assertEquals(View.GONE, activity.getResetFullscreenButton().getVisibility());
    }

    @Test
    public void blockImagesReachesEveryTab() {
        BrowserSettings.setImageBlocked(false);
        // A second tab is added so the setting must reach more than the current tab.
        UiTestSupport.tabs().addTab(activity, 0, true);
        click(8);
        assertTrue(BrowserSettings.isImageBlocked());
        for (Object tab : UiTestSupport.tabs().getTabs()) {
            assertTrue(((BrowserTab) tab).getWebView().getSettings().getBlockNetworkImage());
        }
        click(8);
        // Only the first tab is checked after the second tap turns blocking off.
        assertFalse(((BrowserTab) UiTestSupport.tabs().getTabs().get(0)).getWebView().getSettings()
                .getBlockNetworkImage());
    }

    @Test
    public void exitClearsHistoryOnlyWhenAsked() {
        HistoryDao.getInstance().saveHistory(new HistoryItem("A", "http://a.example/"));
        BrowserSettings.setClearOnExit(false);
        // With clear-on-exit off, the exit cell finishes the activity and keeps the saved history
        // row.
        click(11);
        assertTrue(activity.isFinishing());
        assertEquals(1, HistoryDao.queryHistory(null, null).getCount());
        // The first activity is finishing, so a new browser is started for the second exit.
        activity = UiTestSupport.startBrowser();
        BrowserSettings.setClearOnExit(true);
        click(11);
        assertEquals(0, HistoryDao.queryHistory(null, null).getCount());
    }

    @Test
    public void collectOpensTheCollectPopupOffTheHomePageOnly() {
        // On the home page, cell 0 opens no collect popup, so secondaryMenu stays null.
        click(0);
        assertNull(menu.secondaryMenu);
        UiTestSupport.openPage("http://a.example/");
        click(0);
        assertTrue(menu.secondaryMenu.isShowing());
        // The gray layer stays behind the collect popup.
        assertEquals(View.VISIBLE, activity.getGrayLayer().getVisibility());
    }

    @Test
    public void menuKeyClosesTheMenuAndTheGrayLayerFades() {
        menu = UiTestSupport.openMenu(activity);
        assertTrue(menu.popupWindow.isShowing());
        assertEquals(View.VISIBLE, activity.getGrayLayer().getVisibility());
        // A second open while it shows is ignored.
        int windows = UiTestSupport.windowCount();
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        UiTestSupport.idle(150);
        assertEquals(windows, UiTestSupport.windowCount());
        // The popup's content view must hold focus for the key event dispatched to the top window
        // to reach it. The menu key then closes the menu and clears popupWindow.
        menu.popupWindow.getContentView().requestFocus();
        UiTestSupport.topWindow().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertNull(menu.popupWindow);
        // The gray layer fades out over time, so the UI is idled for 600 before it is checked as
        // GONE.
        UiTestSupport.idle(600);
        assertEquals(View.GONE, activity.getGrayLayer().getVisibility());
    }
}
