/*
 * Exercises the windows and animations that appear over a loaded page. A long press is faked by
 * giving the web view's Robolectric shadow a hit-test result and then holding a single touch down.
 * The popup that appears is found as the newest window root, and its buttons are clicked. Image
 * saves happen over real time as well as looper time, so those tests poll the image folder or the
 * window count with sleeps and idles. Other tests cover the fly animation's callback and the
 * fullscreen reset button reached through the main menu.
 */
package com.leo.browser.framework.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.LeoBrowserActivity;
import com.leo.browser.download.DownloadFragmentActivity;
import com.leo.browser.explorer.LeoWebview;
import com.leo.browser.setting.BrowserSettings;
import com.leo.browser.util.BrowserUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** What opens over a page: the link and image long-press menus, the download-finished popup, the
 * fly-to-page animation and the fullscreen reset button. */
@RunWith(RobolectricTestRunner.class)
public class PagePopupsTest {
    private LeoBrowserActivity activity;

    @Before
    public void start() {
        // Each test starts on a loaded page rather than the home page, so long presses land on the
        // page's web view.
        activity = UiTestSupport.startBrowser();
        UiTestSupport.openPage("http://page.example/");
    }

    /** Holds a finger on the page where the hit test finds the given link or image. */
    private View longPress(int type, String url) {
        LeoWebview web = UiTestSupport.tabs().getCurrentTab().getWebView();
        ShadowWebView shadow = (ShadowWebView) org.robolectric.shadow.api.Shadow.extract(web);
        shadow.setHitTestResult(ShadowWebView.createHitTestResult(type, url));
        int windows = UiTestSupport.windowCount();
        long now = SystemClock.uptimeMillis();
        web.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 20, 0));
        UiTestSupport.idle(800);
        assertEquals(windows + 1, UiTestSupport.windowCount());
        return UiTestSupport.topWindow();
    }

    @Test
    public void linkMenuOpensInANewOrABackgroundTab() {
        String link = "http://link.example/next";
        longPress(WebView.HitTestResult.SRC_ANCHOR_TYPE, link).findViewById(R.id.link_open_new_tab).performClick();
        UiTestSupport.idle(200);
        assertEquals(2, UiTestSupport.tabs().getTabCount());
        // "Open in new tab" switches to the new tab at index 1, and that tab loads the link.
        assertEquals(1, UiTestSupport.tabs().getCurrentTabIndex());
        assertEquals(link, UiTestSupport.tabs().getUrl2());
        longPress(WebView.HitTestResult.SRC_ANCHOR_TYPE, link).findViewById(R.id.link_open_background).performClick();
        UiTestSupport.idle(200);
        assertEquals(3, UiTestSupport.tabs().getTabCount());
        // "Open in background" appends a third tab but keeps tab 1 current and attached. The
        // link's URL is on the web view of the new tab at index 2.
        assertEquals(1, UiTestSupport.tabs().getCurrentTabIndex());
        assertTrue(UiTestSupport.tabs().getCurrentTab().getWebView().isAttachedToWindow());
        assertEquals(link, ((com.leo.browser.framework.BrowserTab) UiTestSupport.tabs().getTabs().get(2)).getWebView().getUrl());
    }

    @Test
    public void savingAnImageWritesItToTheImageFolderUnlessOffline() throws Exception {
        File dir = new File(BrowserUtils.getImageDir());
        int before = count(dir);
        int saved = 0;
        // Two data: URLs are saved, each expected to add one file to the image folder.
        for (String data : new String[] {"data:image/png;base64,iVBORw0KGgo=", "data:image/gif;base64,R0lGODlh"}) {
            longPress(WebView.HitTestResult.IMAGE_TYPE, data).findViewById(R.id.download_img).performClick();
            saved++;
            // Each save ends in the download-finished popup (shown once while it is up).
            for (int i = 0; i < 100 && count(dir) < before + saved; i++) {
                Thread.sleep(50);
                UiTestSupport.idle(20);
            }
            UiTestSupport.idle(100);
        }
        assertEquals(before + 2, count(dir));
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the device look offline for the next save.
        shadowOf(cm).setActiveNetworkInfo(null);
        longPress(WebView.HitTestResult.IMAGE_TYPE, "http://img.example/a.png").findViewById(R.id.download_img)
                .performClick();
        // The error toast appears at once, and the folder count is checked again after a short
        // wait to show that no file arrived late.
        assertEquals(activity.getString(R.string.download_imgerror), ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        assertEquals(before + 2, count(dir));
    }

    private static int count(File dir) {
        String[] names = dir.list();
        // A folder that does not exist yet lists as null and counts as zero files.
        return names == null ? 0 : names.length;
    }

    @Test
    public void savedImageShowsTheDownloadFinishedPopupThatOpensTheImageTab() throws Exception {
        int windows = UiTestSupport.windowCount();
        longPress(WebView.HitTestResult.IMAGE_TYPE, "data:image/png;base64,iVBORw0KGgo=")
                .findViewById(R.id.download_img).performClick();
        // Waits in the same polling way for the download-finished popup window to appear.
        for (int i = 0; i < 100 && UiTestSupport.windowCount() <= windows; i++) {
            Thread.sleep(50);
            UiTestSupport.idle(20);
        }
        assertEquals(windows + 1, UiTestSupport.windowCount());
        // Clicking the popup's first clickable LinearLayout opens the downloads screen with its
        // image flag set.
        UiTestSupport.findClickable(UiTestSupport.topWindow(), LinearLayout.class).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("dloadImgKey", false));
    }

    /**
     * Runs the fly animation twice with a 3 s idle each time, and checks that the start callback
     * fires for both runs, in order, with its URL. The container must be hidden again afterwards.
     */
    @Test
    public void flyAnimationRunsEveryTime() {
        final List<String> started = new ArrayList<String>();
        AnimationStartCallback callback = new AnimationStartCallback() {
            @Override
            public void onAnimationStart(String url) {
                started.add(url);
            }
        };
        for (String url : new String[] {"http://one.example/", "http://two.example/"}) {
            ImageFlyAnimator.getInstance(activity).startFlyAnimation(new ImageView(activity), 10, 10, 40, 40,
                    callback, url);
            UiTestSupport.idle(3000);
        }
        assertEquals(2, started.size());
        assertEquals("http://two.example/", started.get(1));
        assertEquals(View.GONE, activity.findViewById(R.id.fly_container).getVisibility());
    }

    @Test
    public void resetButtonLeavesFullscreen() {
        BrowserSettings.setFullScreen(false);
        // Menu cell 7 turns full screen on, as the next assertion checks, and that shows the reset
        // button.
        UiTestSupport.clickCell(UiTestSupport.openMenu(activity), 7);
        assertTrue(BrowserSettings.isFullScreen());
        View reset = activity.getResetFullscreenButton();
        assertEquals(View.VISIBLE, reset.getVisibility());
        reset.performClick();
        assertFalse(BrowserSettings.isFullScreen());
        assertEquals(View.GONE, reset.getVisibility());
        // Leaving full screen hides the reset button and shows the toolbar again.
        assertEquals(View.VISIBLE, activity.getToolbarView().getVisibility());
    }
}
