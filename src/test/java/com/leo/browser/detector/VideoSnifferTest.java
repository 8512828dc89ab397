/*
 * Robolectric tests that open the browser activity against a local StandInServer serving a
 * temporary data folder, then check how config sections are fetched and kept, how the video
 * detector answers the page script's callbacks, and how DetectorActivity screens follow one
 * another. setUp clears app singletons and the cached BrowserSettings.preferences so each test
 * binds to its own Application, writes the section files and a 3 MiB media file, and starts the
 * server. tearDown stops the server and dismisses the guide popup. Most tests begin with
 * startBrowserAndLoadConfig, and openVideoPage builds on it by playing the web engine's callbacks
 * for a page the user opens.
 */
package com.leo.browser.detector;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.AppConstants;
import com.leo.browser.app.BrowserViewManager;
import com.leo.browser.app.LeoBrowserActivity;
import com.leo.browser.explorer.LeoWebview;
import com.leo.browser.setting.BrowserSettings;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.GuidePopup;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import standin.StandInServer;

import static com.leo.browser.detector.ServerTestSupport.resetSingletons;
import static com.leo.browser.detector.ServerTestSupport.waitFor;
import static com.leo.browser.detector.ServerTestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The server config sections and the video sniffer, from the browser screen the launcher opens. */
@RunWith(RobolectricTestRunner.class)
public class VideoSnifferTest {
    /**
     * PAGE matches the regexp in the script index written in setUp, so the script section selects
     * sniff.js for it.
     */
    static final String PAGE = "http://video.partner-site.example/watch/1";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Started in setUp through serve, which keeps retrying port 80, and stopped in tearDown so the
     * next run can bind the port.
     */
    private StandInServer server;
    private android.app.Application app;

    @Before
    public void setUp() throws Exception {
        // resetSingletons nulls every static non-final field whose type is the class itself, so
        // each getInstance builds a new object on this test's Application instead of keeping one
        // tied to an earlier test.
        resetSingletons("com.leo.browser.database.DatabaseHelper", "com.leo.browser.detector.DetectorManager",
                "com.leo.browser.observer.WebViewListenerHub");
        BrowserSettings.preferences = null;
        // With the choreographer paused, frame callbacks follow the main looper clock, which
        // waitFor moves in 250 ms steps.
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        File data = tmp.newFolder("data");
        // Each section sits in its own folder under config in the served data folder; the script
        // index pairs the page regexp with sniff.js and an empty user agent.
        write(new File(data, "config/script/index.json"),
                "[{\"regexp\":\"http://video\\\\.partner-site\\\\.example/.*\",\"user_agent\":\"\",\"script\":\"sniff.js\"}]");
        // The user-agent test expects exactly this text, prefixed with "javascript:", as the
        // hidden view's last loaded URL.
        write(new File(data, "config/script/sniff.js"), "function leoVideoPrepare(){leoDetector.onVideoInWindow();}");
        write(new File(data, "config/nav/index.html"), "<html><body>sites</body></html>");
        // a section the app checks and refuses: an entry without a url
        write(new File(data, "config/search/index.json"), "[{\"title\":\"Broken\",\"url\":\"\",\"picture\":\"b.png\",\"type\":1}]");
        // Three MiB of zero bytes; the first video row's size is checked against formatSize(3 *
        // 1024 * 1024, 1).
        write(new File(data, "media.example/v/clip.mp4"), new byte[3 * 1024 * 1024]);
        // serve retries the bind up to 600 times, 500 ms apart, while another run holds port 80,
        // then rethrows the BindException.
        server = com.leo.browser.detector.ServerTestSupport.serve(data);
    }

    @After
    public void tearDown() {
        server.stop();
        // the download guide is held in a static field; a later test must not dismiss this test's window
        GuidePopup.dismissGuide();
    }

    private LeoBrowserActivity startBrowserAndLoadConfig() throws Exception {
        Intent intent = new Intent(app, LeoBrowserActivity.class).putExtra(AppConstants.firstKey, "")
                .putExtra("noenterAddressBox", true);
        // setup() runs the activity through its start-up callbacks; the config load it begins
        // finishes only as waitFor idles the main looper.
        LeoBrowserActivity activity = Robolectric.buildActivity(LeoBrowserActivity.class, intent).setup().get();
        // Only script and nav are awaited: search is refused, so version_search never appears and
        // waiting for it would time out after 15 seconds.
        waitFor("config sections", () -> PreferenceManager.getDefaultSharedPreferences(app).contains("version_script")
                && PreferenceManager.getDefaultSharedPreferences(app).contains("version_nav"));
        return activity;
    }

    @Test
    public void configSectionsComeFromTheManifestAndABrokenSectionIsRefused() throws Exception {
        startBrowserAndLoadConfig();
        DetectorManager config = DetectorManager.getInstance();
        // Only the prefix of the manifest request is checked, so any country value passes.
        assertTrue(server.requests().toString().contains("GET http://files.example/config/manifest?country="));
        assertEquals(1, config.getScripts().size());
        assertEquals("file://" + new File(config.folderPath("nav"), "index.html").getAbsolutePath(), config.getNavUrl());
        // The search index's only entry has an empty url, so no search items are kept and no
        // version is stored for it.
        assertEquals(0, config.getSearchItems().size());
        assertTrue(!PreferenceManager.getDefaultSharedPreferences(app).contains("version_search"));
    }

    @Test
    public void aSectionWhoseDownloadFailsLetsTheNextOneUpdate() throws Exception {
        startBrowserAndLoadConfig();
        // A hand-built manifest, both sections at version 2, with script first so the failing
        // section comes before the one that must still update.
        List<ManifestEntry> manifest = new ArrayList<ManifestEntry>();
        for (String name : new String[] {"script", "nav"}) {
            ManifestEntry entry = new ManifestEntry(DetectorNetwork.getInstance());
            entry.name = name;
            entry.version = "2";
            // the script section's pack is missing on the server
            entry.url = "http://files.example/config/" + (name.equals("script") ? "gone" : name) + ".zip";
            manifest.add(entry);
        }
        // Calling the listener directly skips the manifest download, so the test decides every
        // entry.
        new ManifestLoadListener(DetectorManager.getInstance()).onManifestLoaded(manifest);
        // nav reaching version 2 shows that the failed script pack did not stop the walk to the
        // next section.
        waitFor("the nav section", () -> "2".equals(PreferenceManager.getDefaultSharedPreferences(app).getString("version_nav", "")));
        // The script version stays as the first load left it, since "2" is stored only after a
        // section's pack is fetched.
        assertTrue(!"2".equals(PreferenceManager.getDefaultSharedPreferences(app).getString("version_script", "")));
    }

    /** Opens the video page in the first tab, with the web engine's calls a page the user opens gets. */
    private LeoWebview openVideoPage() throws Exception {
        startBrowserAndLoadConfig();
        LeoWebview web = BrowserViewManager.getInstance().getViewController().getCurrentTab().getWebView();
        // the web engine's calls for a page the user opens
        BrowserViewManager.getInstance().getViewController().loadUrl(PAGE);
        // The three client callbacks come in the order the engine gives them; the injection waited
        // for below follows the last.
        shadowOf(web).getWebViewClient().onPageStarted(web, PAGE, null);
        shadowOf(web).getWebViewClient().doUpdateVisitedHistory(web, PAGE, false);
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
        // A page matching the script index gets leoVideoPrepare called, seen as the shadow web
        // view's last loaded URL.
        waitFor("script injected", () -> "javascript:leoVideoPrepare()".equals(shadowOf(web).getLastLoadedUrl()));
        return web;
    }

    @Test
    public void aVideoPageShowsTheButtonListsTheVideosAndReportsAFailure() throws Exception {
        LeoWebview web = openVideoPage();

        // The app exposes the detector to page scripts under the name leoDetector; calling its
        // methods here plays the script's part.
        VideoDetector page = (VideoDetector) shadowOf(web).getJavascriptInterface("leoDetector");
        page.onVideoInWindow();
        View button = ((View) web.getParent()).findViewById(R.id.download_button);
        // The button is looked up in the web view's parent on each check because it is added only
        // after the main looper runs the posted show.
        waitFor("sniff button", () -> ((View) web.getParent()).findViewById(R.id.download_button) != null
                && ((View) web.getParent()).findViewById(R.id.download_button).getVisibility() == View.VISIBLE);
        ((View) web.getParent()).findViewById(R.id.download_button).performClick();
        // The click asks the page to run leoVideoDetect and starts the loading screen,
        // content_type 0.
        assertEquals("javascript:leoVideoDetect()", shadowOf(web).getLastLoadedUrl());
        assertEquals(0, shadowOf(app).getNextStartedActivity().getIntExtra("content_type", -1));

        // Two videos: clip.mp4 is served (3 MiB), gone.mp4 is not, so only the first row can show
        // a size.
        page.onVideoDetected("Clip", "[{\"name\":\"clip.mp4\",\"url\":\"http://media.example/v/clip.mp4\",\"info\":\"MP4 720p\",\"referer\":\"" + PAGE + "\"},"
                + "{\"name\":\"gone.mp4\",\"url\":\"http://media.example/v/gone.mp4\",\"info\":\"MP4 360p\",\"referer\":\"" + PAGE + "\"}]");
        // The condition is already true, so this idles the main looper once for 250 ms and lets
        // the posted result start.
        waitFor("result", () -> true);
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(1, result.getIntExtra("content_type", -1));
        DetectorActivity dialog = Robolectric.buildActivity(DetectorActivity.class, result).setup().get();
        ListView list = (ListView) dialog.findViewById(R.id.dlg_listview);
        assertEquals(2, list.getAdapter().getCount());
        // Rows are built straight from the adapter, each with its own size lookup.
        View row = list.getAdapter().getView(0, null, list);
        View missing = list.getAdapter().getView(1, null, list);
        TextView size = (TextView) row.findViewById(R.id.video_size);
        // The size arrives from a background request; the missing file's row stays empty.
        waitFor("size", () -> size.getText().length() > 0);
        assertEquals(BrowserUtils.formatSize(3 * 1024 * 1024, 1), size.getText().toString());
        assertEquals("", ((TextView) missing.findViewById(R.id.video_size)).getText().toString());
        assertEquals("MP4 720p", ((TextView) row.findViewById(R.id.video_info)).getText().toString());
        row.findViewById(R.id.download_button).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());

        // onVideoError posts a report to the server; the test reads the one body received and
        // checks err_type 3 and the channel code as market.
        page.onVideoError("no video");
        waitFor("error report", () -> server.received("report").size() == 1);
        // The \A delimiter makes the Scanner return the whole body as one token.
        String report = new Scanner(server.received("report").get(0)).useDelimiter("\\A").next();
        assertTrue(report, report.contains("\"err_type\":\"3\"") && report.contains("\"market\":\"" + app.getString(R.string.channel_code) + "\""));
    }

    @Test
    public void hidingTheButtonBeforeItsPulseRunsDoesNotCrash() throws Exception {
        LeoWebview web = openVideoPage();

        // the page script finds a video and, before the button's pulse runs, reports that it is gone
        VideoDetector page = (VideoDetector) shadowOf(web).getJavascriptInterface("leoDetector");
        // Show and hide are called back to back, so the hide is queued before the show's pulse has
        // run.
        page.onVideoInWindow();
        page.onNoneVideoInWindow();
        // posted tasks are message 0; 1000 is the button's pulse
        waitFor("show, hide and pulse run", () -> !page.handler.hasMessages(0) && !page.handler.hasMessages(1000));
        assertNull(((View) web.getParent()).findViewById(R.id.download_button));
    }

    @Test
    public void aLateDestroyOfAClosedDialogKeepsTheNextDetection() throws Exception {
        // The first loading screen is set up and then cancelled, which finishes it without
        // destroying it.
        DetectorActivity.showLoading(app);
        ActivityController<DetectorActivity> closed = Robolectric.buildActivity(DetectorActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        closed.get().findViewById(R.id.cancel_button).performClick();
        // the next detection starts before the closed dialog is destroyed
        DetectorActivity.showLoading(app);
        Robolectric.buildActivity(DetectorActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The old screen's destroy arrives only after the second screen is set up; showResult must
        // still start a result screen, content_type 1.
        closed.pause().stop().destroy();
        DetectorActivity.showResult(app, "Clip", "[]");
        Intent result = shadowOf(app).getNextStartedActivity();
        assertNotNull("result dialog started", result);
        assertEquals(1, result.getIntExtra("content_type", -1));
    }

    @Test
    public void aScriptWithItsOwnUserAgentRunsInTheHiddenViewAfterItsPageLoads() throws Exception {
        startBrowserAndLoadConfig();
        LeoWebview web = BrowserViewManager.getInstance().getViewController().getCurrentTab().getWebView();
        VideoDetector page = (VideoDetector) shadowOf(web).getJavascriptInterface("leoDetector");
        // A script with its own user agent makes the detector load PAGE in a separate
        // DetectorWebView kept in a private field, read below by reflection.
        page.onVideoLoadNewUrl(PAGE, "sniff.js", "PageUA");
        waitFor("hidden view", () -> true);
        java.lang.reflect.Field f = VideoDetector.class.getDeclaredField("detectorWebView");
        f.setAccessible(true);
        DetectorWebView hidden = (DetectorWebView) f.get(page);
        assertEquals(PAGE, shadowOf(hidden).getLastLoadedUrl());
        // A resource load reported to the hidden view's client triggers the script, which runs as
        // the sniff.js text turned into a javascript: URL.
        shadowOf(hidden).getWebViewClient().onLoadResource(hidden, "http://media.example/v/player.js");
        waitFor("script run", () -> ("javascript:function leoVideoPrepare(){leoDetector.onVideoInWindow();}")
                .equals(shadowOf(hidden).getLastLoadedUrl()));
    }

    @Test
    public void pageScriptsFetchBodiesByGetAndPostWellFormedForms() throws Exception {
        // A file under a host-named folder is served for that host, as with the media file in
        // setUp; it is written after the server started.
        write(new File(server.getDataDir(), "www.portal.example/list.txt"), "videos");
        // The detector is built on a bare LeoWebview, with no activity, so the server sees only
        // the two requests below.
        VideoDetector page = new VideoDetector(app, new LeoWebview(app));
        assertEquals("videos", page.getBodyFromUrl("http://www.portal.example/list.txt", "PageUA"));
        // The form string is split on "|"; the part without "=" is dropped and the rest joined
        // with "&", giving "a=1&b=2".
        page.getBodyFromUrlOverPost("http://www.portal.example/form", "PageUA", 1, "a=1|broken|b=2");
        StandInServer.Request get = server.requests().get(0);
        StandInServer.Request post = server.requests().get(1);
        assertEquals("GET", get.method);
        assertEquals("PageUA", get.headers.get("user-agent"));
        assertEquals("POST", post.method);
        assertEquals("a=1&b=2", post.bodyText());
    }

    @Test
    public void theErrorDialogRetriesOnce() throws Exception {
        // A one-element array, so the anonymous callback can count the retries.
        final int[] retries = {0};
        DetectorActivity.showLoading(app);
        DetectorActivity.showError(app, new ActionCallback() {
            @Override
            public void onComplete() {
                retries[0]++;
            }
        });
        Intent error = shadowOf(app).getNextStartedActivity();
        // showLoading and showError each start a screen; earlier intents are skipped until the one
        // with content_type 2.
        while (error != null && error.getIntExtra("content_type", -1) != 2) {
            error = shadowOf(app).getNextStartedActivity();
        }
        DetectorActivity dialog = Robolectric.buildActivity(DetectorActivity.class, error).setup().get();
        // Retry calls the callback's onComplete exactly once.
        dialog.findViewById(R.id.retry_button).performClick();
        assertEquals(1, retries[0]);
        dialog.findViewById(R.id.cancel_button).performClick();
        assertTrue(dialog.isFinishing());
        // Draining every started intent means the final check sees only what showError(app, null)
        // starts, which is nothing.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop the screens started so far
        }
        DetectorActivity.showError(app, null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
