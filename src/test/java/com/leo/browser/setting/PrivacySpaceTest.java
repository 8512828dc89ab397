/*
 * Robolectric tests for the private space across four screens. PassCodeActivity sets and checks a
 * four-digit passcode, and PrivacyActivity shows the grid of private sites. SelectSiteActivity is
 * the site chooser, fed by a StandInServer, and PrivacySiteNameActivity names the space. Sites are
 * written straight to PresetSiteDao2 by the site helper. BrowserSettings carries the passcode, the
 * enabled flag and the relock flag between screens. Singletons are reset and the choreographer is
 * unpaused before each test, and tearDown stops a server only if one was started.
 */
package com.leo.browser.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.BrowserViewManager;
import com.leo.browser.app.LeoBrowserActivity;
import com.leo.browser.framework.ui.LeoNumberKeyBoard;
import com.leo.browser.home.PresetSiteDao2;
import com.leo.browser.home.hotvideo.DownloadInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;

import standin.StandInServer;

/** Passcode, the private sites grid, choosing the sites and naming the space. */
@RunWith(RobolectricTestRunner.class)
public class PrivacySpaceTest {
    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Set only by the chooser test; stays null otherwise.
     */
    StandInServer server;

    @Before
    public void setUp() throws Exception {
        SettingTestSupport.resetSingletons();
        // With the choreographer unpaused, frame callbacks run without frames being advanced by
        // hand.
        ShadowChoreographer.setPaused(false);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * setup runs the activity through create, start and resume before returning it.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * In these tests type 0 sets a new passcode and type 1 checks it on entry; fromprivacy marks a
     * request coming from PrivacyActivity.
     */
    static Intent passcode(int type, boolean fromPrivacy) {
        return new Intent(app(), PassCodeActivity.class)
                .putExtra("type", type).putExtra("fromprivacy", fromPrivacy);
    }

    /** Presses the keyboard keys as a finger would, then lets the cells report the fourth digit. */
    static void type(PassCodeActivity activity, String digits) throws Exception {
        // Keys are found by a tag equal to their digit: c - '0' gives an int that autoboxes to
        // Integer, so '4' looks up tag 4.
        ViewGroup board = (LeoNumberKeyBoard) activity.findViewById(R.id.number_key);
        for (char c : digits.toCharArray()) {
            board.findViewWithTag(c - '0').performClick();
        }
        // Real time passes before the looper is run, on top of the idle that follows.
        Thread.sleep(50);
        SettingTestSupport.idle(100);
    }

    static String mark(Activity activity) {
        return ((TextView) activity.findViewById(R.id.pass_code_text_mark)).getText().toString();
    }

    /**
     * Stores one site using DownloadInfo fields. referer holds the title, progress the grid
     * position, and category "1" for private or "0" for public. totalSize holds the type, and
     * savePath and errorCode are fixed. The tests read back only the "1" sites as private, ordered
     * by position.
     */
    static long site(String title, String url, int pos, String privacy, int type) {
        DownloadInfo info = new DownloadInfo();
        info.referer = title;
        info.url = url;
        info.progress = pos;
        info.category = privacy;
        info.totalSize = type;
        info.savePath = "0";
        info.errorCode = 1;
        return PresetSiteDao2.insertSite(info);
    }

    @Test
    public void passcodeIsSetTwiceOpensTheSpaceOnceAndIsThenCheckedOnEntry() throws Exception {
        // Setting the code: 1234 asks for confirmation and a different 1235 is refused. Typing
        // 1234 again then completes, so the first entry must survive the mismatch.
        PassCodeActivity activity = open(PassCodeActivity.class, passcode(0, false));
        type(activity, "1234");
        assertEquals(activity.getString(R.string.passcode_input_sure_pwd), mark(activity));
        type(activity, "1235");
        assertEquals(activity.getString(R.string.passcode_input_mark_not_same), mark(activity));
        type(activity, "1234");
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        assertEquals("1234", BrowserSettings.getPassCode());
        assertTrue(BrowserSettings.hasPassCode());
        // The ok button must open PrivacyActivity exactly once and turn the private space on.
        done.findViewById(R.id.ok_btn).performClick();
        SettingTestSupport.idle(10);
        assertEquals(PrivacyActivity.class.getName(), SettingTestSupport.next(activity));
        assertNull("the next screen opens once", shadowOf(activity).getNextStartedActivity());
        assertTrue(BrowserSettings.isPrivacyEnabled());

        // Entering: a wrong code says so, the kept one unlocks and goes on to the next guided step.
        BrowserSettings.setPrivacyEnabled(false);
        // Entry check: a wrong code leaves the screen open, and the stored code finishes it and
        // opens SelectSiteActivity.
        activity = open(PassCodeActivity.class, passcode(1, false));
        type(activity, "1357");
        assertEquals(activity.getString(R.string.passcode_input_mark_incorrect), mark(activity));
        assertFalse(activity.isFinishing());
        type(activity, "1234");
        assertTrue(activity.isFinishing());
        assertEquals(SelectSiteActivity.class.getName(), SettingTestSupport.next(activity));
        assertTrue(BrowserSettings.isPrivacyEnabled());
    }

    @Test
    public void privateGridOpensItsScreensRemovesSitesAndRelocksAfterHome() throws Exception {
        // Two private sites are inserted out of position order, plus one public site. The grid
        // must hold only the two private ones, with position 1 first.
        site("Second", "http://second.example/", 2, "1", 0);
        site("First", "http://first.example/", 1, "1", 0);
        site("Public", "http://public.example/", 3, "0", 0);
        BrowserSettings.setPrivacyEnabled(true);
        ActivityController<PrivacyActivity> controller = Robolectric.buildActivity(PrivacyActivity.class,
                new Intent(app(), PrivacyActivity.class)).setup();
        PrivacyActivity activity = controller.get();
        assertEquals(2, activity.adapter.getCount());
        assertEquals("First", ((DownloadInfo) activity.sites.get(0)).referer);

        // The add, rename and option buttons open the chooser, the naming screen and the passcode
        // screen in set mode (type 0).
        activity.findViewById(R.id.add_operation).performClick();
        assertEquals(SelectSiteActivity.class.getName(), SettingTestSupport.next(activity));
        activity.findViewById(R.id.name_edit).performClick();
        assertEquals(PrivacySiteNameActivity.class.getName(), SettingTestSupport.next(activity));
        activity.findViewById(R.id.tv_option_image1).performClick();
        Intent key = shadowOf(activity).getNextStartedActivity();
        assertEquals(PassCodeActivity.class.getName(), key.getComponent().getClassName());
        assertEquals(0, key.getIntExtra("type", -1));

        // Long press edits; removing the first site takes it out of the space.
        PrivacyItemListener listener = new PrivacyItemListener(activity);
        // The listener is built on the activity directly, so edit mode and deletion are driven
        // without touch events.
        listener.onLongClicked();
        assertTrue(activity.editMode);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.finish_operation).getVisibility());
        // The deletion reaches storage only after the looper has run.
        listener.onItemDelete(0);
        SettingTestSupport.idle(1000);
        assertEquals(1, PresetSiteDao2.getInstance().getPrivateSites().size());
        activity.findViewById(R.id.finish_operation).performClick();
        assertFalse(activity.editMode);

        // The home key locks the space; coming back asks for the passcode.
        app().sendBroadcast(
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // The home-key broadcast must set the flag that asks for the passcode again.
        SettingTestSupport.idle(10);
        assertTrue(BrowserSettings.isPassCodeRequired());
        // Coming back through restart must ask for entry (type 1) flagged fromprivacy, and clear
        // the flag.
        controller.pause().stop().restart().start().resume();
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(PassCodeActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals(1, ask.getIntExtra("type", -1));
        assertTrue(ask.getBooleanExtra("fromprivacy", false));
        assertFalse(BrowserSettings.isPassCodeRequired());
    }

    @Test
    public void tappingASiteFliesItsIconAndLoadsItInTheCurrentTab() throws Exception {
        // The browser is started first so that a current tab exists to load the site.
        LeoBrowserActivity browser = SettingTestSupport.startBrowser();
        site("First", "http://first.example/", 1, "1", 0);
        BrowserSettings.setPrivacyEnabled(true);
        PrivacyActivity activity = open(PrivacyActivity.class, new Intent(browser, PrivacyActivity.class));
        // The ImageView inflated from the drag-item layout is passed as the icon to animate. The
        // privacy screen finishes, and after 1500 ms of looper time the site's URL is loaded in
        // the current tab and its failCount reads 1.
        new PrivacyItemListener(activity).onItemClick(0, (ImageView) LayoutInflater.from(activity).inflate(R.layout.privacy_drag_item, null).findViewById(R.id.item_imagesa));
        assertTrue(activity.isFinishing());
        SettingTestSupport.idle(1500);
        WebView web = BrowserViewManager.getInstance().getViewController().getCurrentTab().getWebView();
        assertEquals("http://first.example/", shadowOf(web).getLastLoadedUrl());
        assertEquals(1, ((DownloadInfo) PresetSiteDao2.getInstance().getPrivateSites().get(0)).failCount);
    }

    @Test
    public void chooserSeedsRecommendedSitesTogglesAndSavesAndTakesTheServersList() throws Exception {
        // The served directory holds recomm/index.json and a.png; the chooser fetches from it.
        File data = Files.createTempDirectory("served").toFile();
        File recomm = new File(data, "recomm");
        recomm.mkdirs();
        FileWriter w = new FileWriter(new File(recomm, "index.json"));
        // Two "main" entries of type 5; they must become the recommended list in this order.
        w.write("{\"main\":[{\"title\":\"Remote A\",\"url\":\"http://ra.example/\",\"picture\":\"a.png\",\"content\":\"A\",\"type\":5},"
                + "{\"title\":\"Remote B\",\"url\":\"http://rb.example/\",\"picture\":\"b.png\",\"content\":\"B\",\"type\":5}]}");
        w.close();
        Files.write(new File(recomm, "a.png").toPath(), new byte[] {1, 2, 3});
        server = SettingTestSupport.serve(data);

        // Two public sites fill dbSites, the chooser's list of sites from the database.
        site("Mine", "http://mine.example/", 1, "0", 0);
        site("Other", "http://other.example/", 2, "0", 0);
        BrowserSettings.setPrivacyEnabled(true);
        SelectSiteActivity activity = open(SelectSiteActivity.class,
                new Intent(app(), SelectSiteActivity.class));
        assertEquals(2, activity.dbSites.size());

        // The version is kept only once its zip is applied.
        SettingTestSupport.waitFor(() -> !"-1".equals(PreferenceManager.getDefaultSharedPreferences(activity).getString("version", "-1")));
        // Once the version is stored, both remote entries are loaded and the first one's name
        // field names an icon file that exists.
        assertEquals(2, activity.presetSites.size());
        assertEquals("Remote A", activity.presetSites.get(0).referer);
        assertTrue(new File(activity.presetSites.get(0).name).exists());

        // A failed download keeps the unpacked icons and leaves the version to be tried again.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("version", "old").commit();
        // The test expects this loopback download to fail. The stored version must stay "old" so
        // it is tried again, and the unpacked icon must be kept.
        activity.downloadHideArchive("http://127.0.0.1:1/private/recomm.zip", "hide.tmp");
        assertEquals("old", PreferenceManager.getDefaultSharedPreferences(activity).getString("version", null));
        assertTrue(new File(activity.presetSites.get(0).name).exists());

        // A tap past the end of the list is ignored.
        new RecommendItemClickListener(activity).onItemClick(null, null, activity.presetSites.size(), 0);
        // Position 1 toggles the second recommended site and position 0 the first database site;
        // either change sets hasChanges.
        new RecommendItemClickListener(activity).onItemClick(null, null, 1, 1);
        new SelectSiteItemClickListener(activity).onItemClick(null, null, 0, 0);
        assertTrue(activity.hasChanges);
        // Hiding asks for confirmation; confirming saves, finishes the chooser and leaves two
        // private sites.
        activity.findViewById(R.id.hide_operation).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_right_btn).performClick();
        assertTrue(activity.isFinishing());
        ArrayList privateSites = PresetSiteDao2.getInstance().getPrivateSites();
        assertEquals(2, privateSites.size());
    }

    @Test
    public void spaceNameIsKeptAndTheHomePageIsToldAndAnEmptyNameRefused() {
        BrowserSettings.setPrivacyEnabled(true);
        PrivacySiteNameActivity activity = open(PrivacySiteNameActivity.class,
                new Intent(app(), PrivacySiteNameActivity.class));
        TextView name = (TextView) activity.findViewById(R.id.privacy_et_name);
        // A name of spaces only counts as empty: a toast is shown and the screen stays open.
        name.setText("   ");
        activity.findViewById(R.id.dlg_right_btn).performClick();
        assertEquals(activity.getString(R.string.change_privacy_name_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        name.setText("Vault");
        activity.findViewById(R.id.dlg_right_btn).performClick();
        assertEquals("Vault", BrowserSettings.getPrivacySiteName());
        assertTrue(activity.isFinishing());
        // Saving a name must notify HOME_CHANGE_URI through the content resolver.
        assertTrue(shadowOf(activity.getContentResolver()).getNotifiedUris().stream()
                .anyMatch(n -> PresetSiteDao2.HOME_CHANGE_URI.equals(n.uri)));
    }
}
