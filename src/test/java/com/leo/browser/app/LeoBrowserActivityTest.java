/*
 * Drives LeoBrowserActivity from the intent its start screen sends. It checks URL loading, typed
 * searches and saved search history, the video and engine choice, suggestions, tabs, the bookmark
 * star and the exit dialog. Robolectric renders nothing and runs no JavaScript, so the helpers
 * fire the WebView client callbacks by hand and run the main looper. Results are read from the
 * shadow WebView's last loaded URL and from the database.
 */
package com.leo.browser.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.bookmarkHistory.BookmarkManager;
import com.leo.browser.database.DatabaseHelper;
import com.leo.browser.detector.ServerTestSupport;
import com.leo.browser.explorer.LeoWebview;
import com.leo.browser.framework.TabManager;
import com.leo.browser.framework.ui.AddressBarView;
import com.leo.browser.home.hotvideo.UrlRecord;
import com.leo.browser.observer.WebViewListenerHub;
import com.leo.browser.search.SearchSuggestions;
import com.leo.browser.setting.BrowserSettings;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The browser screen, each job from the program's start (the intent LeoStartActivity sends).
 */
@RunWith(RobolectricTestRunner.class)
public class LeoBrowserActivityTest {
    /**
     * The page the first tab loads when no URL is given.
     */
    static final String HOME = "file:///android_asset/html/sailor_home.html";
    /**
     * Typed words are appended form-encoded, so "red cats" loads GOOGLE + "red+cats".
     */
    static final String GOOGLE = "http://www.google.com/search?ie=UTF-8&sourceid=navclient&gfns=1&q=";

    /**
     * Set by start or by a test that builds the screen itself, and read by typeAndGo, hintTitles
     * and the assertions.
     */
    LeoBrowserActivity activity;

    @Before
    public void resetHub() throws Exception {
        // The hub is a process singleton; each test starts a new screen whose views register anew.
        Field f = WebViewListenerHub.class.getDeclaredField("instance");
        f.setAccessible(true);
        // The receiver is null because instance is a static field.
        f.set(null, null);
        // The home page's loading animation repeats forever: frames run only when time is advanced.
        ShadowChoreographer.setPaused(true);
    }

    /** Starts the screen as LeoStartActivity does and lets the first tab load its home page. */
    LeoBrowserActivity start(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeoBrowserActivity.class);
        // firstKey carries the URL to open, and null leaves the tab on the home page.
        intent.putExtra(AppConstants.firstKey, url);
        // true keeps the address bar closed at start, while the notification test passes false to
        // open it.
        intent.putExtra("noenterAddressBox", true);
        activity = Robolectric.buildActivity(LeoBrowserActivity.class, intent).setup().get();
        // Queued work runs first so that the first tab and its WebView exist before webView()
        // reads them.
        idle();
        // The web engine reports the home page as finished (Robolectric renders nothing).
        LeoWebview web = webView();
        shadowOf(web).getWebViewClient().onPageFinished(web, HOME);
        idle();
        return activity;
    }

    static void idle() {
        // Runs each task on the main looper that is due, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until cond holds (background tasks post their results to it). */
    static void waitFor(Callable<Boolean> cond) throws Exception {
        // Polls up to 200 times, 10 ms apart, about two seconds in all. It runs the main looper on
        // each pass so results posted from background threads arrive. The final assertion fails
        // the test if cond never held.
        for (int i = 0; i < 200 && !cond.call(); i++) {
            SystemClock.sleep(10);
            idle();
        }
        assertTrue(cond.call());
    }

    static TabManager tabs() {
        return BrowserViewManager.getInstance().getViewController();
    }

    static LeoWebview webView() {
        return tabs().getCurrentTab().getWebView();
    }

    static String lastUrl() {
        // The cast reaches the shadow WebView, whose last loaded URL also records javascript:
        // loads.
        return shadowOf((WebView) webView()).getLastLoadedUrl();
    }

    /** Types text in the address bar (the home page's search box opens it) and taps go. */
    void typeAndGo(String text) {
        AddressBarView bar = activity.getAddressBar();
        bar.enterAddressBox();
        bar.mUrlEditView.setText(text);
        // web_action_2 is the bar's go button.
        activity.findViewById(R.id.web_action_2).performClick();
        idle();
    }

    String hintTitles() {
        // Joins each hint row's title with ';', so rows "a" and "b" give "a;b;".
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < activity.hintAdapter.getCount(); i++) {
            titles.append(((UrlRecord) activity.hintAdapter.getItem(i)).title).append(';');
        }
        return titles.toString();
    }

    static int count(String table, String where, String arg) {
        // Counts distinct _id rows matching the where clause with its one argument, and closes the
        // cursor before returning.
        Cursor c = DatabaseHelper.getInstance().queryDistinct(false, table, new String[]{"_id"}, where,
                new String[]{arg}, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void urlFromTheStartOpensInTabOne() {
        start("http://www.example.com/page.html");
        assertEquals("http://www.example.com/page.html", lastUrl());
        assertEquals(1, tabs().getTabCount());
        // A later link from another app (singleTask: a new intent) opens at once.
        Intent again = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://www.example.org/"));
        // onNewIntent is called directly, as a second link delivered to the running screen would
        // be.
        activity.onNewIntent(again);
        assertEquals("http://www.example.org/", lastUrl());
    }

    @Test
    public void noUrlStaysOnHome() {
        start(null);
        assertEquals(HOME, lastUrl());
        assertTrue(BrowserViewManager.getInstance().isHomePage());
    }

    @Test
    public void typedUrlLoadsWithTitleAndProgress() {
        start(null);
        typeAndGo("www.example.net/a");
        assertEquals("http://www.example.net/a", lastUrl());
        LeoWebview web = webView();
        // A reported progress of 40 shows as 70 on the progress bar.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.web_progress).getVisibility());
        assertEquals(70, ((android.widget.ProgressBar) activity.findViewById(R.id.web_progress)).getProgress());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Example page");
        assertEquals("Example page", ((TextView) activity.findViewById(R.id.address_bar_hint)).getText().toString());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        // At 100 the progress bar is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.web_progress).getVisibility());
        // The keyboard's go key does what the go button does.
        AddressBarView bar = activity.getAddressBar();
        bar.enterAddressBox();
        bar.mUrlEditView.setText("www.example.net/b");
        // The keyboard's go action loads the typed address just as the go button does.
        bar.mUrlEditView.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_GO);
        idle();
        assertEquals("http://www.example.net/b", lastUrl());
    }

    @Test
    public void emptyAddressLoadsNothing() {
        start(null);
        // Input made only of spaces loads nothing and returns the bar to WEB_ICON_MODE.
        typeAndGo("   ");
        assertEquals(HOME, lastUrl());
        assertEquals(AddressBarView.WEB_ICON_MODE, activity.getAddressBar().getAddressBarMode());
    }

    @Test
    public void wordsSearchWithTheEngineAndAreSaved() throws Exception {
        start(null);
        // History mode is turned on so that the search is saved.
        BrowserSettings.setNoHistoryMode(false);
        typeAndGo("red cats");
        assertEquals(GOOGLE + "red+cats", lastUrl());
        assertEquals(1, count("search_history_table", "title = ?", "red cats"));
        // Typed again, a piece of the word finds that search under the bar.
        activity.getAddressBar().enterAddressBox();
        activity.getAddressBar().mUrlEditView.setText("cat");
        // Hints arrive from a background lookup, so the test polls until the saved search heads
        // the list.
        waitFor(() -> hintTitles().startsWith("red cats;"));
        // In no-history mode the search is not kept.
        BrowserSettings.setNoHistoryMode(true);
        typeAndGo("blue dogs");
        assertEquals(GOOGLE + "blue+dogs", lastUrl());
        assertEquals(0, count("search_history_table", "title = ?", "blue dogs"));
        // Restored so that later tests run with history kept.
        BrowserSettings.setNoHistoryMode(false);
    }

    @Test
    public void notificationSearchBoxOpensTheBar() {
        // What the search notification's box sends (SearchNotifier): no URL, trendKey "".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeoBrowserActivity.class);
        intent.putExtra("noenterAddressBox", false);
        // "a1" and an empty trendKey are what the search notification sends.
        intent.putExtra("browse_type", "a1");
        intent.putExtra("trendKey", "");
        activity = Robolectric.buildActivity(LeoBrowserActivity.class, intent).setup().get();
        // The search is posted to the screen's views: it runs once they are laid out (a frame).
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        AddressBarView bar = activity.getAddressBar();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(AddressBarView.SEARCH_ICON_MODE, bar.getAddressBarMode());
        typeAndGo("news today");
        assertEquals(GOOGLE + "news+today", lastUrl());
    }

    @Test
    public void videoSwitchAndEngineChoice() {
        start(null);
        AddressBarView bar = activity.getAddressBar();
        bar.enterAddressBox();
        // The video switch sends the words to the video site, so "cats" loads its results URL.
        activity.findViewById(R.id.search_type_video_wrapper).performClick();
        typeAndGo("cats");
        assertEquals("https://m.youtube.com/results?search_query=cats", lastUrl());
        bar.enterAddressBox();
        activity.findViewById(R.id.search_type_web_wrapper).performClick();
        // The engine chooser (tap on the engine icon): the second web engine is Bing.
        activity.findViewById(R.id.mark_url_icon).performClick();
        android.widget.PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.GridView grid = (android.widget.GridView) chooser.getContentView().findViewById(R.id.menu_list);
        // Picking position 1 closes the chooser and sets engine index 1.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);
        assertFalse(chooser.isShowing());
        assertEquals(1, BrowserSettings.getSearchEngineIndex());
        typeAndGo("cats");
        // Only the prefix is checked, and the URL is passed as the message so a failure shows it.
        assertTrue(lastUrl(), lastUrl().startsWith("http://www.bing.com/search?q=cats&"));
        // Puts the engine back to the first one for later tests.
        BrowserSettings.setWebSearchEngine(0);
    }

    @Test
    public void historyPresetAndServedSuggestionsInOrder() throws Exception {
        File data = java.nio.file.Files.createTempDirectory("served").toFile();
        // Three suggestion lines are served from suggest/words.txt in a temporary folder.
        ServerTestSupport.write(new File(data, "suggest/words.txt"), "weather\nweather today\nnews\n");
        StandInServer server = ServerTestSupport.serve(data);
        try {
            start(null);
            // A history row whose URL contains "wea" comes before the suggestions in the hint
            // list.
            DatabaseHelper.getInstance().execSql("INSERT INTO history_table (url, title, mark_date) VALUES ('http://www.weather.example/', 'Weather', 1)");
            Field f = SearchSuggestions.class.getDeclaredField("webView");
            f.setAccessible(true);
            // The suggestion WebView is a private field, so it is read by reflection.
            final WebView page = (WebView) f.get(SearchSuggestions.getInstance());
            activity.getAddressBar().enterAddressBox();
            activity.getAddressBar().mUrlEditView.setText("wea");
            // Once the history rows are shown, Java calls the suggestion page's query().
            waitFor(() -> shadowOf(page).getLastLoadedUrl().matches("javascript:query\\(\"\\d+\", \"wea\"\\);"));
            // Robolectric runs no JS: do what the page does, get() its URL, then hand parse()'s body on.
            Matcher url = Pattern.compile("\"(http://[^\"]+)\"").matcher(
                    new Scanner(activity.getAssets().open("search/index.html")).useDelimiter("\\A").next());
            // Takes the first quoted http URL in the page's script as the suggestion address.
            assertTrue(url.find());
            // Fetches that address with "wea" appended, the way the page's own script would.
            SearchSuggestions.getInstance().get(url.group(1) + "wea");
            waitFor(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:parse("));
            String js = shadowOf(page).getLastLoadedUrl();
            // Only the two lines starting with "wea" come back. They are escaped twice, once as
            // JSON and once inside the JavaScript string.
            assertTrue(js, js.endsWith(", \"[\\\"weather\\\",\\\"weather today\\\"]\");"));
            // Hands on the parsed list as the page's parse() would.
            SearchSuggestions.getInstance().onQueryComplete("[\"weather\",\"weather today\"]");
            // The history row, the preset (which the served "weather" repeats), then the served row.
            waitFor(() -> "Weather;weather;weather today;".equals(hintTitles()));
            ListView list = activity.getAddressHintList();
            // Position 2 is "weather today", the served row after the history row and the preset.
            list.performItemClick(list.getAdapter().getView(2, null, list), 2, 0);
            idle();
            assertEquals(GOOGLE + "weather+today", lastUrl());
        } finally {
            server.stop();
        }
    }

    @Test
    public void tabsNewSwitchCloseAndSix() {
        start(null);
        TabManager tm = tabs();
        // openUrl loads into tab 0, which the test switches back to later.
        activity.openUrl("http://one.example/");
        // The tab overview's "+" opens a new tab on the home page.
        activity.findViewById(R.id.toolbar_windows).performClick();
        idle();
        // add_newpage_lt is the overview's "+" button.
        activity.findViewById(R.id.add_newpage_lt).performClick();
        idle();
        assertEquals(2, tm.getTabCount());
        assertEquals(1, tm.getCurrentTabIndex());
        assertTrue(BrowserViewManager.getInstance().isHomePage());
        for (int i = 0; i < 4; i++) {
            // Four more tabs bring the total to six.
            tm.addTab(activity, 0, true);
        }
        // With six tabs open, a further addTab returns 6 and shows the too-many toast.
        assertEquals(6, tm.addTab(activity, 0, true));
        assertEquals(activity.getString(R.string.windows_count_too_much), ShadowToast.getTextOfLatestToast());
        tm.switchToTab(0);
        assertEquals("http://one.example/", lastUrl());
        // Closing index 5 leaves five tabs.
        tm.closeTab(5);
        assertEquals(5, tm.getTabCount());
        // Reload from the address bar once the page has loaded; back from the toolbar.
        LeoWebview web = webView();
        // Progress 100 marks the page as loaded, so that web_action_1 acts as reload.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        activity.getAddressBar().changeAddressBarMode(AddressBarView.WEB_ICON_MODE);
        activity.findViewById(R.id.web_action_1).performClick();
        assertEquals(1, shadowOf((WebView) web).getReloadInvocations());
        assertTrue(activity.findViewById(R.id.toolbar_back).isEnabled());
        // Tab 0's history began at the home page, so back returns there.
        activity.findViewById(R.id.toolbar_back).performClick();
        assertEquals(HOME, lastUrl());
    }

    @Test
    public void bookmarkStarFollowsThePage() throws Exception {
        start("http://star.example/");
        LeoWebview web = webView();
        // Gives the page a title for the bookmark to store.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Star");
        activity.getAddressBar().changeAddressBarMode(AddressBarView.WEB_ICON_MODE);
        View star = activity.findViewById(R.id.mark_url_icon);
        // The first tap adds the page to the bookmarks.
        star.performClick();
        Cursor c = BookmarkManager.getInstance().queryBookmarks("url= ?", new String[]{"http://star.example/"});
        assertEquals(1, c.getCount());
        c.close();
        // Back on this tab from another one, the star is read from the bookmarks again.
        final android.widget.ImageView icon = (android.widget.ImageView) star;
        // The icon is reset to the plain star so that a re-read from the bookmarks shows as a
        // change.
        icon.setImageResource(R.drawable.add_bookmarks_bar_btn);
        // Opening a new tab and switching back makes the screen read the star again for tab 0.
        tabs().addTab(activity, 0, true);
        tabs().switchToTab(0);
        waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.add_bookmarks_bar_btn_done);
        // A second tap on a bookmarked page removes the bookmark.
        star.performClick();
        c = BookmarkManager.getInstance().queryBookmarks("url= ?", new String[]{"http://star.example/"});
        assertEquals(0, c.getCount());
        c.close();
    }

    @Test
    public void backGoesBackThenExitDialogClearsHistory() {
        start("http://back.example/");
        // A history row that the exit dialog's clear option must delete.
        DatabaseHelper.getInstance().execSql("INSERT INTO history_table (url, title, mark_date) VALUES ('http://back.example/', 'Back', 1)");
        // On a web page back returns to the home page.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(HOME, lastUrl());
        // Reporting the home page as started makes the screen count as being on home, so the next
        // back asks to exit.
        shadowOf(webView()).getWebViewClient().onPageStarted(webView(), HOME, null);
        idle();
        assertTrue(BrowserViewManager.getInstance().isHomePage());
        // No dialog may appear while back still had a page to return to.
        assertNull(ShadowDialog.getLatestDialog());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // Ticking clear_history makes the exit delete the history rows.
        dialog.findViewById(R.id.clear_history_checkbox).performClick();
        dialog.findViewById(R.id.dlg_right_btn).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(0, count("history_table", "url = ?", "http://back.example/"));
        // Confirming with the right button closes the dialog and finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dontAskAgainLeavesAtOnceNextTime() {
        start(null);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.clear_history_checkbox).performClick();
        // Ticking not_prompt saves the choice so that the next exit skips the dialog.
        dialog.findViewById(R.id.not_prompt).performClick();
        dialog.findViewById(R.id.dlg_right_btn).performClick();
        // A fresh screen reads the saved choice.
        start(null);
        DatabaseHelper.getInstance().execSql("INSERT INTO history_table (url, title, mark_date) VALUES ('http://back.example/', 'Back', 1)");
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back now leaves at once without the dialog, and still clears history as chosen earlier.
        assertFalse(activity.exitDialog.isShowing());
        assertTrue(activity.isFinishing());
        assertEquals(0, count("history_table", "url = ?", "http://back.example/"));
    }
}
