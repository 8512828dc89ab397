/*
 * Exercises the skin screen against a local HTTP server on port 80 that serves files from a
 * temporary data folder. SkinActivity.skins holds the net fragment at index 0, which loads the
 * theme catalog, and the local fragment at index 1, which lists unpacked skins. The SkinStore
 * singleton persists theme rows, read back with row. Their isDownloaded and isSelected fields are
 * strings: "1", "0", or "-1" for a failed pack. Downloads run off the main thread, so checks poll
 * with waitFor instead of asserting at once. On disk a skin is a preview file named by its title
 * plus a folder named title + "s" holding top and back.
 */
package com.leo.browser.skin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.robolectric.RuntimeEnvironment;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.AppConstants;
import com.leo.browser.app.LeoBrowserActivity;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

import static com.leo.browser.detector.ServerTestSupport.PNG;
import static com.leo.browser.detector.ServerTestSupport.waitFor;
import static com.leo.browser.detector.ServerTestSupport.write;
import static com.leo.browser.detector.ServerTestSupport.zip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The skin screen from the main menu's entry: net themes, local themes, applying, migration. */
@RunWith(RobolectricTestRunner.class)
// As in the start command: skin pictures decode from files (BitmapFactory.decodeFile) under native graphics.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkinActivityTest {
    /**
     * Gives each test its own empty folder from which the served data folder is built.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Started only by serveThemes and stopped in tearDown, so the next test can bind port 80
     * again.
     */
    private StandInServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        // Clears the static singletons of the database helper, SkinStore and UiUtil, so each binds
        // to this test's Application.
        com.leo.browser.detector.ServerTestSupport.resetSingletons("com.leo.browser.database.DatabaseHelper",
                "com.leo.browser.skin.SkinStore", "com.leo.browser.util.UiUtil");
        // The cached preferences of BrowserSettings are dropped for the same reason.
        BrowserSettings.preferences = null;
        // the pack download spinner repeats forever: frames run only when time is advanced
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Null in tests that never serve themes, such as the one that runs its own HttpServer and
        // stops it itself.
        if (server != null) {
            server.stop();
        }
    }

    private void serveThemes() throws Exception {
        // The served tree is data/themes/<Title>.png for a preview and data/themes/<Title>.zip for
        // a pack.
        File themes = new File(tmp.newFolder("data"), "themes");
        write(new File(themes, "Blue.png"), PNG);
        // Blue's pack holds top.png and back.png; after download they are checked as Blues/top and
        // Blues/back, without extensions.
        zip(new File(themes, "Blue.zip"), "top.png", PNG, "back.png", PNG);
        write(new File(themes, "Red.png"), PNG); // no Red.zip: its pack download fails
        // The server root is the data folder, the parent of themes.
        server = com.leo.browser.detector.ServerTestSupport.serve(themes.getParentFile());
    }

    /**
     * Finds a stored row by title among querySkins(0); it returns null until the catalog load has
     * inserted it, which is what the waits poll for.
     */
    private static SkinItem row(String title) {
        for (Object o : SkinStore.getInstance().querySkins(0)) {
            if (title.equals(((SkinItem) o).title)) {
                return (SkinItem) o;
            }
        }
        return null;
    }

    /**
     * Builds a cell through the adapter and calls the grid's item click listener directly, passing
     * the position as both position and id; this needs no laid-out child views.
     */
    private static void click(GridView grid, int position) {
        View cell = grid.getAdapter().getView(position, null, grid);
        AdapterView.OnItemClickListener l = grid.getOnItemClickListener();
        l.onItemClick(grid, cell, position, position);
    }

    /**
     * Writes PNG bytes where an unpacked skin is expected: <title>s/top, <title>s/back and the
     * preview file <title> under getDirPath("skin").
     */
    private static void unpacked(String title) throws Exception {
        write(new File(BrowserUtils.getDirPath("skin") + title + "s/top"), PNG);
        write(new File(BrowserUtils.getDirPath("skin") + title + "s/back"), PNG);
        write(new File(BrowserUtils.getDirPath("skin") + title), PNG);
    }

    @Test
    public void netThemesAreListedDownloadedAndAppliedAndAFailedPackShowsAsFailed() throws Exception {
        serveThemes();
        // A "version" value of "7" is planted before the catalog loads; the later assert shows the
        // theme list leaves this key alone.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("version", "7").commit();
        SkinActivity activity = Robolectric.buildActivity(SkinActivity.class).setup().get();
        final SkinFragment net = (SkinFragment) activity.skins.get(0);
        // Both rows must be stored and the fragment must hold exactly two themes, one per preview
        // in the served folder.
        waitFor("theme list", () -> row("Blue") != null && row("Red") != null && net.themes.size() == 2);
        // Red's preview is downloaded even though its pack is missing.
        waitFor("preview icons", () -> new File(BrowserUtils.getDirPath("skin") + "Red").exists());
        // the hidden-site list's "version" key is not the theme list's
        assertEquals("7", PreferenceManager.getDefaultSharedPreferences(app).getString("version", null));

        GridView grid = (GridView) net.getView().findViewById(R.id.net_gridview);
        // Blue's position is looked up in net.themes instead of fixed, since the list keeps
        // whatever order the catalog gives.
        click(grid, net.themes.indexOf(findIn(net.themes, "Blue")));
        // Clicking a theme that is not yet downloaded fetches and unpacks its pack, then marks it
        // downloaded "1" and selected "1".
        waitFor("Blue pack", () -> "1".equals(row("Blue").isDownloaded));
        assertEquals("1", row("Blue").isSelected);
        assertTrue(new File(BrowserUtils.getDirPath("skin") + "Blues/top").exists());
        assertTrue(new File(BrowserUtils.getDirPath("skin") + "Blues/back").exists());

        click(grid, net.themes.indexOf(findIn(net.themes, "Red")));
        // With no Red.zip served the download fails: Red becomes "-1" in both the store and the
        // fragment's list, the selection stays on Blue, and the theme_download_failed toast shows.
        waitFor("Red failure", () -> "-1".equals(row("Red").isDownloaded));
        assertEquals("-1", findIn(net.themes, "Red").isDownloaded);
        assertEquals("0", row("Red").isSelected);
        assertEquals("1", row("Blue").isSelected);
        assertEquals(app.getString(R.string.theme_download_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tryAgainReloadsTheListOnceTheServerAnswers() throws Exception {
        // No server is running yet, so the catalog load fails and the fragment shows try again
        // with the loading_failed text.
        SkinActivity activity = Robolectric.buildActivity(SkinActivity.class).setup().get();
        SkinFragment net = (SkinFragment) activity.skins.get(0);
        waitFor("failure shown", () -> net.tryAgainButton.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.loading_failed), net.loadingText.getText().toString());
        // The server starts only after the failure is shown; one try-again click must reload the
        // list and show the grid.
        serveThemes();
        net.tryAgainButton.performClick();
        waitFor("theme list", () -> net.themes.size() == 2 && net.gridView.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aCatalogErrorAnswerShowsTryAgain() throws Exception {
        // onPort80 wraps creating a JDK HttpServer on port 80; every path answers 500.
        com.sun.net.httpserver.HttpServer http = com.leo.browser.detector.ServerTestSupport.onPort80(
                () -> com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress(80), 0));
        http.createContext("/", ex -> {
            // A length of -1 sends the status with no body.
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        http.start();
        try {
            SkinActivity activity = Robolectric.buildActivity(SkinActivity.class).setup().get();
            SkinFragment net = (SkinFragment) activity.skins.get(0);
            waitFor("failure shown", () -> net.tryAgainButton.getVisibility() == View.VISIBLE);
            assertEquals(app.getString(R.string.loading_failed), net.loadingText.getText().toString());
        } finally {
            // Stopped in finally, so port 80 is freed even when an assertion fails.
            http.stop(0);
        }
    }

    @Test
    public void aPackThatIsNotAZipShowsAsFailed() throws Exception {
        serveThemes();
        // Blue.zip is overwritten with PNG bytes after serveThemes, so the pack download succeeds
        // but unpacking cannot.
        write(new File(tmp.getRoot(), "data/themes/Blue.zip"), PNG);
        SkinActivity activity = Robolectric.buildActivity(SkinActivity.class).setup().get();
        SkinFragment net = (SkinFragment) activity.skins.get(0);
        waitFor("theme list", () -> row("Blue") != null && net.themes.size() == 2);
        click((GridView) net.getView().findViewById(R.id.net_gridview), net.themes.indexOf(findIn(net.themes, "Blue")));
        // The wait accepts either final state, so the assert below reports which one was reached
        // instead of timing out.
        waitFor("Blue pack", () -> "1".equals(row("Blue").isDownloaded) || "-1".equals(row("Blue").isDownloaded));
        assertEquals("-1", row("Blue").isDownloaded);
        assertEquals("0", row("Blue").isSelected);
    }

    private static SkinItem findIn(List<SkinItem> list, String title) {
        for (SkinItem s : list) {
            if (title.equals(s.title)) {
                return s;
            }
        }
        return null;
    }

    @Test
    public void localThemesSwitchByTabKeepTheChoiceAndFollowChangeNotices() throws Exception {
        SkinStore.getInstance().insertSkin(new SkinItem("5", "i", "Green", "0", "p", "0", "1"));
        // Green's files are written up front, so it appears as a local skin without any download.
        unpacked("Green");
        SkinActivity activity = Robolectric.buildActivity(SkinActivity.class).setup().get();
        // Clicking the local tab moves the pager to page 1.
        activity.findViewById(R.id.local_layout).performClick();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        LocalSkinFragment local = (LocalSkinFragment) activity.skins.get(1);
        // The pager creates the local fragment's view later, so the grid is looked up only once
        // that view exists.
        waitFor("local page", () -> local.getView() != null);
        GridView grid = (GridView) local.getView().findViewById(R.id.local_gridview);
        // Two entries: a built-in "default" at position 0, then Green.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("default", ((SkinItem) local.skins.get(0)).title);

        // Clicking Green selects it, and clicking default at position 0 clears Green's selection
        // again.
        click(grid, 1);
        assertEquals("1", row("Green").isSelected);
        click(grid, 0);
        assertEquals("0", row("Green").isSelected);

        // a row downloaded elsewhere reaches the local list through the skinUri notice
        SkinItem yellow = new SkinItem("6", "i", "Yellow", "0", "p", "0", "1");
        // The insert and the status update send a change notice on the skin URI, and the local
        // fragment reloads to three entries: default, Green and Yellow.
        SkinStore.getInstance().insertSkin(yellow);
        SkinStore.getInstance().updateSkinStatus(yellow);
        waitFor("observer reload", () -> local.skins.size() == 3);
    }

    @Test
    public void theHomePageSixViewsTakeTheSelectedSkin() throws Exception {
        SkinStore.getInstance().insertSkin(new SkinItem("5", "i", "Green", "0", "p", "1", "1"));
        unpacked("Green");
        List<View> views = new ArrayList<View>();
        // SkinApplyTask takes six views in this order: four LinearLayouts, then two
        // RelativeLayouts.
        for (int i = 0; i < 6; i++) {
            views.add(i < 4 ? new LinearLayout(app) : new RelativeLayout(app));
        }
        // The task runs off the main thread; the first view gets home_bg_theme and the fifth gets
        // mostvisit_item_theme_selector.
        new SkinApplyTask(views.toArray(new View[6]), app).execute();
        waitFor("skin applied", () -> views.get(0).getBackground() != null);
        assertEquals(R.drawable.home_bg_theme, shadowOf(views.get(0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.mostvisit_item_theme_selector, shadowOf(views.get(4).getBackground()).getCreatedFromResId());
    }

    @Test
    public void theBrowserScreenTakesTheKeptSkinOnStartAndFollowsAChange() throws Exception {
        SkinItem green = new SkinItem("5", "i", "Green", "0", "p", "1", "1");
        SkinStore.getInstance().insertSkin(green);
        unpacked("Green");
        // Started with an empty firstKey extra and noenterAddressBox set.
        LeoBrowserActivity browser = Robolectric.buildActivity(LeoBrowserActivity.class, new Intent(app, LeoBrowserActivity.class)
                .putExtra(AppConstants.firstKey, "").putExtra("noenterAddressBox", true)).setup().get();
        View root = browser.findViewById(R.id.browser_root);
        View home = browser.findViewById(R.id.gridview_bg);
        // At start the browser root takes a bitmap background from the kept skin, and the home
        // grid takes home_bg_theme.
        waitFor("kept skin", () -> root.getBackground() instanceof BitmapDrawable
                && shadowOf(home.getBackground()).getCreatedFromResId() == R.drawable.home_bg_theme);
        // Clearing the selection and updating the row notifies the open browser, whose root falls
        // back to the plain background_gray color.
        green.isSelected = "0";
        SkinStore.getInstance().updateSkinStatus(green);
        waitFor("default skin", () -> root.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) root.getBackground()).getColor() == app.getResources().getColor(R.color.background_gray));
    }

    @Test
    public void oldSkinsOutsideTheSkinFolderMoveInOnce() throws Exception {
        // The row's files sit in the older location, getExternalFilesDir/skin/Old, with .png
        // names.
        SkinStore.getInstance().insertSkin(new SkinItem("8", "i", "Old", "0", "p", "0", "1"));
        File old = new File(app.getExternalFilesDir(null), "skin");
        write(new File(old, "Old/top.png"), PNG);
        write(new File(old, "Old/back.png"), PNG);
        Robolectric.buildActivity(SkinActivity.class).setup();
        // After migration the file sits at Olds/top under getDirPath("skin"), without its
        // extension.
        File top = new File(BrowserUtils.getDirPath("skin") + "Olds/top");
        waitFor("migration", () -> top.exists() && BrowserSettings.isSkinMigrated());
        // The migrated file is deleted before the screen opens a second time; since isSkinMigrated
        // is already set, the copy must not run again.
        top.delete();
        Robolectric.buildActivity(SkinActivity.class).setup();
        // The empty waits only idle the looper, and the sleep between them gives any background
        // copy time to finish before the final check.
        waitFor("second screen", () -> true);
        Thread.sleep(300);
        waitFor("idle", () -> true);
        assertFalse(top.exists());
    }
}
