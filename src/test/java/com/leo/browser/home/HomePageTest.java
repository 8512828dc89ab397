/*
 * Tests the browser's home page on a fresh activity for each test: its three screens, the editable
 * site grid, the folder and video tiles, most-visited sites, sticky shortcut events, server
 * configuration and change notices. Before each test, resetStores drops the cached singletons of
 * the database helper, the DAOs and the settings, so state stored by one test does not leak into
 * the next. Tests reach the grid's click, long-click, delete and privacy callbacks directly
 * through the drag adapter's listener. They read results from the home view's item lists, the DAOs
 * and the shadows of the web views and activity. After each test, the home view is unregistered
 * from the default EventBus, which outlives the activity.
 */
package com.leo.browser.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.addshortcut.AddShortcutActivity;
import com.leo.browser.app.BrowserViewManager;
import com.leo.browser.app.LeoApplication;
import com.leo.browser.app.LeoBrowserActivity;
import com.leo.browser.detector.DetectorConfig;
import com.leo.browser.detector.DetectorSite;
import com.leo.browser.download.DownloadFragmentActivity;
import com.leo.browser.event.HomeHolder;
import com.leo.browser.framework.BrowserTab;
import com.leo.browser.home.hotvideo.DownloadInfo;
import com.leo.browser.home.hotvideo.FolderItem;
import com.leo.browser.home.hotvideo.HotVideoItem;
import com.leo.browser.setting.PassCodeActivity;
import com.leo.common.callback.ItemInfo;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home page's jobs, each from the browser screen's start. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    private ActivityController<LeoBrowserActivity> controller;
    private LeoBrowserActivity activity;
    private LeoHomeView home;

    /** A fresh database, preferences and DAOs for each test (the singletons outlive one test). */
    static void resetStores() throws Exception {
        for (Class<?> c : new Class<?>[]{com.leo.browser.database.DatabaseHelper.class, FolderDao.class,
                VideoFolderDao.class, VideoTubeDao.class, HotVideoDao.class}) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        com.leo.browser.setting.BrowserSettings.preferences = null;
        com.leo.browser.app.AppConstants.isNightMode = false;
    }

    @Before
    public void startBrowser() throws Exception {
        resetStores();
        // A stored hot video: the page starts without its (endless) loading spinner.
        HotVideoItem video = new HotVideoItem();
        video.id = "v0";
        video.title = "Stored clip";
        video.path = "http://video.sample-site.example/v0";
        video.imgtype = "txt";
        HotVideoDao.insertVideo(video);
        // Started with no intent, so the browser opens on the home page.
        controller = Robolectric.buildActivity(LeoBrowserActivity.class).setup();
        activity = controller.get();
        idle(500);
        home = BrowserViewManager.getInstance().getViewController().getHomeView();
    }

    @After
    public void stopBrowser() {
        controller.pause().stop().destroy();
        // EventBus.getDefault() is one bus for the whole process, so a home view still registered
        // there would receive events posted in later tests.
        EventBus.getDefault().unregister(home);
    }

    private static void idle(long ms) {
        // Advances the clock in one step, unlike UiTestSupport.idle, which steps frame by frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private List<String> gridTitles() {
        List<String> titles = new ArrayList<String>();
        for (Object o : home.mWebItemList) {
            // Each grid item keeps its title in the referer field, so the lists built here are
            // lists of titles.
            titles.add(((DownloadInfo) o).referer);
        }
        return titles;
    }

    private int indexOf(String title) {
        return gridTitles().indexOf(title);
    }

    private String lastLoadedUrl() {
        // Reads what the current tab's web view was last asked to load, from its Robolectric
        // shadow.
        return shadowOf(BrowserViewManager.getInstance().getViewController().getCurrentTab().getWebView())
                .getLastLoadedUrl();
    }

    @Test
    public void threePagesSearchBarAndDownloadEntry() {
        assertEquals(3, home.mHomeGallery.getChildCount());
        // The gallery has three screens and opens on the middle one, index 1.
        assertEquals(1, home.mHomeGallery.getCurScreen());
        assertEquals(3, home.mIndicator.getCount());
        // The navigation page loads the configured page once the constructor is done.
        assertEquals(com.leo.browser.detector.DetectorManager.getInstance().getNavUrl(),
                shadowOf(home.mNavigationSite).getLastLoadedUrl());
        home.mSearchBar.performClick();
        assertEquals(android.view.View.VISIBLE, activity.getAddressBar().getVisibility());
        home.findViewById(R.id.downlaod_area).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadFragmentActivity.class.getName(), next.getComponent().getClassName());
        home.notifyDownloadCount(120);
        // A count above 99 is shown as "99+".
        assertEquals("99+", ((android.widget.TextView) home.findViewById(R.id.download_count)).getText().toString());
    }

    @Test
    public void siteGridFromRawDataWithPrivateAndAddTiles() {
        List<String> titles = gridTitles();
        assertTrue(titles.toString(), titles.containsAll(Arrays.asList("Search", "News", "Top Sites", "Mail")));
        // The add tile is always last in the grid.
        assertEquals(activity.getString(R.string.add_webitem), titles.get(titles.size() - 1));
        assertTrue(titles.contains(activity.getString(R.string.private_sites)));
        // "delete=yes" is no number: Mail keeps the default, deletable.
        assertEquals(1, ((DownloadInfo) home.mWebItemList.get(indexOf("Mail"))).threadCount);
        // The icon is inflated from the grid item layout and passed to the click callbacks as the
        // view that is tapped.
        ImageView icon = (ImageView) LayoutInflater.from(activity).inflate(R.layout.my_grid_item, null).findViewById(R.id.item_imagesa);
        // The add tile asks AddShortcutActivity for a result.
        home.mDragAdapter.imageLoader.onItemClick(home.mWebItemList.size() - 1, icon);
        org.robolectric.shadows.ShadowActivity.IntentForResult add = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AddShortcutActivity.class.getName(), add.intent.getComponent().getClassName());
        // The add tile asks for its result with request code 1.
        assertEquals(1, add.requestCode);
        // With no passcode yet, the private tile's first tap opens the passcode screen to set one.
        home.mDragAdapter.imageLoader.onItemClick(indexOf(activity.getString(R.string.private_sites)), icon);
        Intent pass = shadowOf(activity).getNextStartedActivity();
        assertEquals(PassCodeActivity.class.getName(), pass.getComponent().getClassName());
        // The passcode screen is opened with type 0 when no passcode is set yet.
        assertEquals(0, pass.getIntExtra("type", -1));
        // A site flies its icon and loads.
        home.mDragAdapter.imageLoader.onItemClick(indexOf("News"), icon);
        idle(2000);
        // After the 2 s fly animation, the tapped site's URL is loaded in the current tab.
        assertEquals("http://news.sample-site.example/", lastLoadedUrl());
    }

    @Test
    public void folderTileOpensItsPopupWhoseItemsLoad() {
        ImageView icon = new ImageView(activity);
        idle(1000);
        // The 1 s idle first lets the grid's data load.
        home.mDragAdapter.imageLoader.onItemClick(indexOf("Top Sites"), icon);
        assertTrue(home.mLeoHomeClickMenu.isShowing());
        // The folder popup lists the folder's three stored sites, with Shop first.
        assertEquals(3, home.mLeoHomeClickMenu.getItems().size());
        assertEquals("Shop", ((DownloadInfo) home.mLeoHomeClickMenu.getItems().get(0)).referer);
    }

    private int deleteBadge(String title) {
        // The title's list index is used as the child index of the grid view.
        return home.mIconGridView.getChildAt(indexOf(title)).findViewById(R.id.delete_img).getVisibility();
    }

    @Test
    public void editModeGivesThePrivateTileNoDeleteBadge() {
        home.mDragAdapter.imageLoader.onItemLongClick(indexOf("News"));
        idle(100);
        assertEquals(android.view.View.VISIBLE, deleteBadge("News"));
        // Edit mode shows the delete badge on ordinary tiles, but the private tile's badge stays
        // INVISIBLE.
        assertEquals(android.view.View.INVISIBLE, deleteBadge(activity.getString(R.string.private_sites)));
    }

    @Test
    public void editModeDeleteStaysDeletedAndOrderIsKept() {
        int news = indexOf("News");
        home.mDragAdapter.imageLoader.onItemLongClick(news);
        assertTrue(home.isLongClick);
        // A long press starts edit mode and marks the pressed item paused.
        assertTrue(((DownloadInfo) home.mWebItemList.get(news)).paused);
        home.mDragAdapter.imageLoader.onItemDelete(news);
        idle(1000);
        assertFalse(gridTitles().contains("News"));
        // Reloading from the store shows that the delete was saved, not just removed from the list
        // in memory.
        home.initHomeData();
        assertFalse(gridTitles().contains("News"));
        // Drag Mail to the front, then leave edit mode: the order is stored.
        home.isLongClick = true;
        Object mail = home.mWebItemList.remove(indexOf("Mail"));
        home.mWebItemList.add(0, mail);
        // Leaving edit mode saves the current list order, which initHomeData then reads back.
        home.clearWebItemDataEditStatus();
        assertFalse(home.isLongClick);
        home.initHomeData();
        assertTrue(indexOf("Mail") < indexOf("Search"));
    }

    private static void touch(android.view.View grid, int action, android.view.View cell) {
        long now = android.os.SystemClock.uptimeMillis();
        // The touch point is the cell's centre in the grid's own coordinates, which is where the
        // grid's drag code hit-tests it.
        android.view.MotionEvent e = android.view.MotionEvent.obtain(now, now, action,
                cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f, 0);
        grid.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void draggingATileInEditModeMovesIt() {
        int mail = indexOf("Mail");
        int search = indexOf("Search");
        home.mDragAdapter.imageLoader.onItemLongClick(mail);
        idle(100);
        DragGridView grid = home.mIconGridView;
        android.view.View from = grid.getChildAt(mail - grid.getFirstVisiblePosition());
        android.view.View to = grid.getChildAt(search - grid.getFirstVisiblePosition());
        touch(grid, android.view.MotionEvent.ACTION_DOWN, from);
        touch(grid, android.view.MotionEvent.ACTION_MOVE, to);
        touch(grid, android.view.MotionEvent.ACTION_UP, to);
        // Dropping Mail on Search's cell moves Mail into Search's old index.
        assertEquals(search, indexOf("Mail"));
        // The add tile stays last however far a tile is dragged.
        touch(grid, android.view.MotionEvent.ACTION_DOWN, to);
        touch(grid, android.view.MotionEvent.ACTION_MOVE, grid.getChildAt(home.mWebItemList.size() - 1));
        assertEquals(activity.getString(R.string.add_webitem), gridTitles().get(home.mWebItemList.size() - 1));
        home.clearWebItemDataEditStatus();
        home.initHomeData();
        // The order changed by dragging is saved when edit mode is left.
        assertTrue(indexOf("Mail") < indexOf("Search"));
    }

    @Test
    public void privacyToggleAsksFirstThenHidesTheSite() {
        int mail = indexOf("Mail");
        // Turning privacy on for a site first shows a confirm dialog; the site stays in the grid
        // until the right button is pressed.
        home.mDragAdapter.imageLoader.onPrivacyChanged(mail, "1");
        assertTrue(home.hideSitesDialog.isShowing());
        assertTrue(gridTitles().contains("Mail"));
        home.hideSitesDialog.findViewById(R.id.dlg_right_btn).performClick();
        home.initHomeData();
        assertFalse(gridTitles().contains("Mail"));
        // Once confirmed, the site drops out of the grid and is stored as the only private site.
        assertEquals(1, PresetSiteDao2.getInstance().getPrivateSites().size());
    }

    @Test
    public void shortcutEventsReachTheHomePage() {
        final List<String> answers = new ArrayList<String>();
        ItemInfo callback = new ItemInfo() {
            public void onSuccess() {
                answers.add("ok");
            }

            public void onFailure(String message) {
                answers.add(message);
            }
        };
        DownloadInfo site = new DownloadInfo();
        site.url = "http://shop.sample-site.example/";
        site.referer = "Shop";
        // The HomeHolder event is sticky, so it is still delivered when the home page picks it up
        // after the page below is left.
        site.errorCode = 2;
        // Posted while a page is shown: the tile arrives, and is drawn, when the home page is back.
        BrowserTab tab = BrowserViewManager.getInstance().getViewController().getCurrentTab();
        tab.loadUrl("http://a.sample-site.example/");
        EventBus.getDefault().postSticky(new HomeHolder(site, callback));
        // Reporting a page start for the bundled home page returns the tab to the home view, which
        // then takes the posted site.
        tab.onPageStarted(tab.getWebView(), "file:///android_asset/html/sailor_home.html");
        idle(100);
        assertEquals(Arrays.asList("ok"), answers);
        // The new tile goes just before the add tile, at size - 2, and its title is drawn in that
        // cell.
        assertEquals(home.mWebItemList.size() - 2, indexOf("Shop"));
        assertEquals("Shop", ((android.widget.TextView) home.mIconGridView.getChildAt(indexOf("Shop"))
                .findViewById(R.id.item_text)).getText().toString());
        home.initHomeData();
        assertTrue(gridTitles().contains("Shop"));
    }

    @Test
    public void serverConfigReplacesGridAndFolders() {
        List<DetectorConfig> configs = new ArrayList<DetectorConfig>();
        for (String name : new String[]{"Weather", "Maps"}) {
            DetectorConfig c = new DetectorConfig(null);
            c.name = name;
            c.url = "http://" + name.toLowerCase() + ".sample-site.example/";
            c.version = "/nowhere/" + name + ".png";
            c.md5 = "0";
            c.size = "1";
            c.path = "x";
            configs.add(c);
        }
        // The server list replaces the site grid.
        home.adapterNotifyDataSetChanged(configs);
        // The private tile goes before the first deletable tile, here the new ones.
        assertEquals(Arrays.asList(activity.getString(R.string.private_sites), "Weather", "Maps"),
                gridTitles().subList(0, 3));
        // "red" x is no number: the tile keeps type 0 and delete 1.
        assertEquals(0, ((DownloadInfo) home.mWebItemList.get(1)).totalSize);
        DetectorSite site = new DetectorSite(null);
        site.name = "Docs";
        site.url = "http://docs.sample-site.example/";
        site.version = "/nowhere/docs.png";
        site.path = "Top Sites";
        home.adapterNotifyDataSetChangedOnFolderData(Arrays.asList(site));
        // The folder update stores Docs under the Top Sites folder, which holds only that one item
        // afterwards.
        assertEquals(1, FolderDao.getInstance().loadFolderItems("Top Sites").size());
        home.loadNavigation("file:///android_asset/nav/index.html");
        // The navigation web view loads whatever URL is passed to loadNavigation.
        assertEquals("file:///android_asset/nav/index.html", shadowOf(home.mNavigationSite).getLastLoadedUrl());
    }

    @Test
    public void mostVisitedFromThePageVisits() {
        BrowserTab tab = BrowserViewManager.getInstance().getViewController().getCurrentTab();
        tab.onPageFinished(tab.getWebView(), "http://a.sample-site.example/", false);
        tab.onPageFinished(tab.getWebView(), "http://b.sample-site.example/", false);
        tab.onPageFinished(tab.getWebView(), "http://b.sample-site.example/", false);
        // A finish with an empty URL is not counted as a visit.
        tab.onPageFinished(tab.getWebView(), "", false);
        home.updateMosstVisitWebList();
        assertEquals(2, home.mMostVisitWebList.size());
        assertEquals("http://b.sample-site.example/", ((DownloadInfo) home.mMostVisitWebList.get(0)).url);
        // Sites are ordered by visit count, which is kept in downloadedBytes: b has 2 visits and
        // comes before a with 1.
        assertEquals(2L, ((DownloadInfo) home.mMostVisitWebList.get(0)).downloadedBytes);
        // Selecting position 1 loads the second most-visited site.
        home.webMostItemDataCallback.onPositionSelected(1);
        assertEquals("http://a.sample-site.example/", lastLoadedUrl());
        home.findViewById(R.id.most_visit_edit).performClick();
        home.webMostItemDataCallback.onItemDelete(0);
        assertEquals(1, home.mMostVisitWebList.size());
        // The footer clears every stored visit, so the query afterwards returns no rows.
        home.mMostFootView.performClick();
        Cursor c = HomeDragDao.queryItems(null, null);
        assertEquals(0, c.getCount());
        c.close();
    }

    @Test
    public void videoTilesFlyLoadOpenFolderAndClearTheirBadge() {
        assertEquals(3, home.mVideoTubeList.size());
        FolderItem clips = (FolderItem) home.mVideoTubeList.get(0);
        // The first tube starts with isClicked 0, and a tap stores 1 for it in VideoTubeDao.
        assertEquals(0, clips.isClicked);
        ImageView icon = (ImageView) LayoutInflater.from(activity).inflate(R.layout.video_tube_gridview_item_o, null).findViewById(R.id.icon);
        home.mVideoTubeAdapter.listener.onItemClick(0, icon);
        idle(2000);
        assertEquals("http://clips.featured.example/", lastLoadedUrl());
        assertEquals(1, ((FolderItem) VideoTubeDao.queryAll().get(0)).isClicked);
        // Destroying the current tab brings back the home page, where the next tube tap opens a
        // folder menu.
        BrowserViewManager.getInstance().getViewController().getCurrentTab().destroy();
        home.mVideoTubeAdapter.listener.onItemClick(2, icon);
        assertTrue(home.mVideoTubeClickMenu.isShowing());
        home.mVideoTubeClickMenu.setItems(null);
        // After setItems(null), the menu shows the two stored items of that tube.
        assertEquals(2, home.mVideoTubeClickMenu.getItems().size());
    }

    @Test
    public void thirtyDayBadgesStayHiddenRightAfterATap() {
        FolderItem clips = (FolderItem) home.mVideoTubeList.get(0);
        // The badge value is set on the in-memory item before the tap.
        clips.red = 30;
        ImageView icon = (ImageView) LayoutInflater.from(activity).inflate(R.layout.video_tube_gridview_item_o, null).findViewById(R.id.icon);
        home.mVideoTubeAdapter.listener.onItemClick(0, icon);
        idle(2000); // the icon flies and the tile loads
        // Right after its tap, the video tile's badge is INVISIBLE.
        assertEquals(android.view.View.INVISIBLE,
                home.mVideoTubeAdapter.getView(0, null, null).findViewById(R.id.red_img).getVisibility());
        // The same for a site tile, tapped back on the home page.
        BrowserViewManager.getInstance().getViewController().getCurrentTab().destroy();
        ((DownloadInfo) home.mWebItemList.get(indexOf("News"))).retryCount = 30;
        home.mDragAdapter.imageLoader.onItemClick(indexOf("News"), icon);
        idle(2000);
        assertEquals(android.view.View.GONE,
                home.mDragAdapter.getView(indexOf("News"), null, null).findViewById(R.id.red_img).getVisibility());
    }

    @Test
    public void dataAndSkinNoticesReloadAndReskin() throws Exception {
        int mail = indexOf("Mail");
        DownloadInfo item = (DownloadInfo) home.mWebItemList.get(mail);
        item.referer = "Post";
        // Storing the renamed item with true notifies the home page, which reloads the grid within
        // 200 ms.
        PresetSiteDao2.updateSite(item, true);
        // The title is put back on the in-memory item only, so seeing "Post" afterwards shows the
        // grid was rebuilt from the store.
        item.referer = "Mail";
        idle(200);
        assertTrue(gridTitles().contains("Post"));
        // A skin notice reapplies the skin: the default one colours the search bar.
        android.view.View bar = (android.view.View) home.mSearchBar.getParent();
        bar.setBackgroundColor(0xFFFFFFFF);
        // The skin notice arrives through a content observer. The loop below waits up to 100
        // rounds, each a 100 ms idle plus a 50 ms sleep, for the bar's colour to change from
        // white.
        activity.getContentResolver().notifyChange(com.leo.browser.skin.SkinStore.skinUri, null);
        for (int i = 0; i < 100 && ((android.graphics.drawable.ColorDrawable) bar.getBackground()).getColor() == 0xFFFFFFFF; i++) {
            idle(100);
            Thread.sleep(50);
        }
        // The default skin sets this colour on the search bar.
        assertEquals(0xFF079AE6, ((android.graphics.drawable.ColorDrawable) bar.getBackground()).getColor());
    }
}
