/*
 * Tests the add-shortcut screen's JavaScript bridge and the add-from-bookmarks list. Every adding
 * path is checked through the sticky HomeHolder event it posts on the default EventBus, so each
 * test starts with sticky events removed and singletons reset. AppConstants.currentTabIndex
 * decides how the screen behaves. At -1 it finishes at once and the browser tab loads the page and
 * exposes the bridge under "AddShortcut". At 10 it loads the page in its own WebView.
 */
package com.leo.browser.addshortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.AppConstants;
import com.leo.browser.app.BrowserViewManager;
import com.leo.browser.app.LeoBrowserActivity;
import com.leo.browser.app.LeoApplication;
import com.leo.browser.bookmarkHistory.BookmarkManager;
import com.leo.browser.bookmarkHistory.HistoryItem;
import com.leo.browser.event.HomeHolder;
import com.leo.browser.framework.BrowserTab;
import com.leo.browser.setting.SettingTestSupport;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The add-shortcut page and its bridge, and adding from bookmarks. */
@RunWith(RobolectricTestRunner.class)
public class AddShortcutTest {

    @Before
    public void setUp() throws Exception {
        // Resetting the singletons keeps state made by one test out of the next.
        SettingTestSupport.resetSingletons();
        // A HomeHolder left from an earlier test would make the empty-name check find an old
        // event.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** The home page's add tile starts it as WebItemActionCallback does. */
    static AddShortcutActivity open() {
        // The url extra points at the bundled add-shortcut page, as the home page's add tile sends
        // it.
        Intent intent = new Intent(LeoApplication.getInstance(), AddShortcutActivity.class)
                .putExtra("url", "file:///android_asset/html/index.html");
        // setup() drives create, start and resume, so the page is already loaded when the activity
        // is returned.
        return Robolectric.buildActivity(AddShortcutActivity.class, intent).setup().get();
    }

    static String string(int id) {
        return LeoApplication.getInstance().getString(id);
    }

    @Test
    public void firstOpenHandsThePageToTheTabWhichShowsItAndAnswersItsBridge() throws Exception {
        // -1 marks the first opening, where the screen hands its page to the browser tab instead
        // of showing it.
        AppConstants.currentTabIndex = -1;
        LeoBrowserActivity browser = SettingTestSupport.startBrowser();
        // The home page's add tile, the grid's last cell.
        ViewGroup grid = (ViewGroup) browser.findViewById(R.id.web_grid);
        // Clicking the last cell's parent view starts AddShortcutActivity for a result, which is
        // read back on the next line.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.parent).performClick();
        ShadowActivity.IntentForResult add = shadowOf(browser).getNextStartedActivityForResult();
        AddShortcutActivity first = Robolectric.buildActivity(AddShortcutActivity.class, add.intent).setup().get();
        // On its first opening the screen finishes straight away.
        assertTrue(first.isFinishing());
        // The result is delivered to the browser by hand, because Robolectric does not pass it
        // back by itself.
        shadowOf(browser).receiveResult(add.intent, shadowOf(first).getResultCode(), shadowOf(first).getResultIntent());
        // Running posted work lets the tab switch to its WebView and load the page.
        SettingTestSupport.idle(100);
        BrowserTab tab = BrowserViewManager.getInstance().getViewController().getCurrentTab();
        assertEquals(tab.getWebView(), tab.getCurrentView());
        assertEquals("file:///android_asset/html/index.html", shadowOf(tab.getWebView()).getLastLoadedUrl());
        AddShortcutJavaScript bridge = (AddShortcutJavaScript) shadowOf(tab.getWebView()).getJavascriptInterface("AddShortcut");
        assertTrue(bridge.addUrlFromInput("Shop", "shop.example"));
        SettingTestSupport.idle(10);
        assertEquals("http://shop.example/", ((HomeHolder) EventBus.getDefault().getStickyEvent(HomeHolder.class)).getItem().url);
    }

    @Test
    public void theBridgeAddsSitesAndRefusesAnEmptyName() {
        AppConstants.currentTabIndex = 10; // opened after its first opening: it shows the page itself
        AddShortcutActivity activity = open();
        // The screen's WebView has the id detail_desc_tx.
        WebView webView = (WebView) activity.findViewById(R.id.detail_desc_tx);
        assertEquals("file:///android_asset/html/index.html", shadowOf(webView).getLastLoadedUrl());
        AddShortcutJavaScript bridge = (AddShortcutJavaScript) shadowOf(webView).getJavascriptInterface("AddShortcut");

        // An empty name returns false, shows the name_notnull toast and posts no event.
        assertEquals(false, bridge.addUrlFromInput("", "news.example"));
        assertEquals(string(R.string.name_notnull), ShadowToast.getTextOfLatestToast());
        assertNull(EventBus.getDefault().getStickyEvent(HomeHolder.class));

        // An https address keeps its scheme, and for this call the name is stored as the item's
        // referer.
        assertTrue(bridge.addUrlFromInput("Secure", "https://secure.example"));
        SettingTestSupport.idle(10);
        HomeHolder holder = (HomeHolder) EventBus.getDefault().getStickyEvent(HomeHolder.class);
        assertEquals("https://secure.example/", holder.getItem().url);
        assertEquals("Secure", holder.getItem().referer);
        // onSuccess is called by hand because nothing in the test consumes the event. It shows the
        // success toast.
        holder.getInfo().onSuccess();
        assertEquals(string(R.string.addshotrcut_success), ShadowToast.getTextOfLatestToast());

        // For addShortcut the URL is kept as given and the third argument becomes the item's name.
        assertTrue(bridge.addShortcut("Wiki", "http://www.wikipedia.org/", "Encyclopedia"));
        SettingTestSupport.idle(10);
        holder = (HomeHolder) EventBus.getDefault().getStickyEvent(HomeHolder.class);
        assertEquals("http://www.wikipedia.org/", holder.getItem().url);
        assertEquals("Encyclopedia", holder.getItem().name);

        // gotoBookMarke starts AddFromBookMarkeActivity, and SettingTestSupport.next returns the
        // class name of the next started activity.
        bridge.gotoBookMarke();
        assertEquals(AddFromBookMarkeActivity.class.getName(),
                SettingTestSupport.next(activity));
    }

    @Test
    public void bookmarkTapAddsTheSiteAndMarksItAdded() {
        // Two bookmarks are added, and the list must show both.
        BookmarkManager.getInstance().addBookmark(new HistoryItem("One", "http://one.example/"));
        BookmarkManager.getInstance().addBookmark(new HistoryItem("Two", "http://two.example/"));
        AddFromBookMarkeActivity activity = Robolectric.buildActivity(AddFromBookMarkeActivity.class,
                new Intent(LeoApplication.getInstance(), AddFromBookMarkeActivity.class)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.bookmarke_lsitview);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 holds the first bookmark added, "One", whose URL the event must carry.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        HomeHolder holder = (HomeHolder) EventBus.getDefault().getStickyEvent(HomeHolder.class);
        assertEquals("http://one.example/", holder.getItem().url);
        // After onSuccess the bookmark's is_selected column reads 10, which marks it as added.
        holder.getInfo().onSuccess();
        Cursor c = BookmarkManager.getInstance().queryBookmarks("url= ?", new String[]{"http://one.example/"});
        c.moveToFirst();
        assertEquals(10, c.getInt(c.getColumnIndex("is_selected")));
        c.close();
    }
}
