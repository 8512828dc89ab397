/*
 * Drives the tab overview end to end, starting from two tabs whose pages are loaded, with the
 * second tab current. Every test first opens the overview through the toolbar button. It then acts
 * through the snapshot gallery, by tapping, snapping, dragging or using the back key, or through
 * the close and plus buttons. Finally it checks the tab manager's count and current index and the
 * overview's visibility. Looper idles after each action let the gallery's snap and close
 * animations finish before the checks.
 */
package com.leo.browser.framework.ui;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.LeoBrowserActivity;
import com.leo.browser.framework.TabManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The tab overview the toolbar's tab button opens: switch, close and add. */
@RunWith(RobolectricTestRunner.class)
public class MultiWindowScreenViewTest {
    private LeoBrowserActivity activity;
    private TabManager tabs;
    /**
     * The overview view is kept in the activity's layout, so it is found by id once and then
     * reused by open() and every test.
     */
    private MultiWindowScreenView overview;

    @Before
    public void start() {
        activity = UiTestSupport.startBrowser();
        tabs = UiTestSupport.tabs();
        UiTestSupport.openPage("http://one.example/");
        tabs.addTab(activity, 0, true);
        // Lets the new tab settle before a page is loaded into it, so the second openPage goes to
        // tab 1 rather than tab 0.
        UiTestSupport.idle(100);
        UiTestSupport.openPage("http://two.example/");
        overview = (MultiWindowScreenView) activity.findViewById(R.id.multi_window_screen);
    }

    /**
     * Waits 400 ms for the overview to appear, then requires one gallery child for each open tab.
     */
    private void open() {
        activity.findViewById(R.id.toolbar_windows).performClick();
        UiTestSupport.idle(400);
        assertEquals(View.VISIBLE, overview.getVisibility());
        assertEquals(tabs.getTabCount(), overview.mWindowFlow.getChildCount());
    }

    private View item(int index, int id) {
        return overview.mWindowFlow.getChildAt(index).findViewById(id);
    }

    @Test
    public void tappingASnapshotScrollsToItThenSwitches() {
        open();
        // The gallery opens on the current tab, which is index 1 after start().
        assertEquals(1, overview.mWindowFlow.getCurScreen());
        item(0, R.id.window_thumbnail).performClick();
        UiTestSupport.idle(500);
        // The first tap only brings the snapshot to the middle.
        assertEquals(1, tabs.getCurrentTabIndex());
        assertEquals(0, overview.mWindowFlow.getCurScreen());
        item(0, R.id.window_thumbnail).performClick();
        UiTestSupport.idle(500);
        assertEquals(0, tabs.getCurrentTabIndex());
        assertEquals(View.GONE, overview.getVisibility());
    }

    @Test
    public void backSwitchesToTheSnapshotInTheMiddle() {
        open();
        // Snaps to the first snapshot with animation and waits for the snap to finish before back
        // is pressed.
        overview.mWindowFlow.snapToScreen(0, true);
        UiTestSupport.idle(300);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        UiTestSupport.idle(500);
        assertEquals(0, tabs.getCurrentTabIndex());
        assertEquals(View.GONE, overview.getVisibility());
    }

    /**
     * Sends one synthetic gesture to the gallery: a down at its centre, five moves 10 ms apart
     * that reach (dx, dy) in equal steps, and an up at 60 ms. For example, drag(150, 0) moves 30
     * px per step. The 700 ms idle lets the snap or close animation finish.
     */
    private void drag(float dx, float dy) {
        SnapshotGallery g = overview.mWindowFlow;
        float x = g.getWidth() / 2f;
        float y = g.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        g.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            g.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
        }
        g.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        UiTestSupport.idle(700);
    }

    @Test
    public void draggingPagesAndSwipingUpClosesTheTab() {
        open();
        // A rightward drag pages back from snapshot 1 to snapshot 0, and the next leftward drag
        // returns to 1.
        drag(150, 0);
        assertEquals(0, overview.mWindowFlow.getCurScreen());
        drag(-150, 0);
        assertEquals(1, overview.mWindowFlow.getCurScreen());
        // An upward drag of 250 px on the middle snapshot closes that tab, and its gallery child
        // is removed with it.
        drag(0, -250);
        assertEquals(1, tabs.getTabCount());
        assertEquals(1, overview.mWindowFlow.getChildCount());
    }

    @Test
    public void theCloseButtonClosesThatTab() {
        open();
        item(0, R.id.cancel_button).performClick();
        UiTestSupport.idle(600);
        assertEquals(1, tabs.getTabCount());
        assertEquals(1, overview.mWindowFlow.getChildCount());
        // Closing tab 0 leaves the tab that holds the second page.
        assertEquals("http://two.example/", tabs.getUrl2());
        // Closing the last one closes the overview too.
        item(0, R.id.cancel_button).performClick();
        UiTestSupport.idle(600);
        assertEquals(View.GONE, overview.getVisibility());
    }

    @Test
    public void plusAddsATabUpToSix() {
        open();
        activity.findViewById(R.id.add_newpage_lt).performClick();
        UiTestSupport.idle(1000);
        assertEquals(3, tabs.getTabCount());
        // The added tab becomes current at index 2, the last position.
        assertEquals(2, tabs.getCurrentTabIndex());
        assertEquals(View.GONE, overview.getVisibility());
        // Fills up to six tabs directly through the tab manager, because the overview closes after
        // each add.
        while (tabs.getTabCount() < 6) {
            tabs.addTab(activity, 0, true);
        }
        open();
        activity.findViewById(R.id.add_newpage_lt).performClick();
        UiTestSupport.idle(1000);
        assertEquals(6, tabs.getTabCount());
        // At six tabs the plus button refuses to add a tab and shows this toast instead.
        assertEquals(activity.getString(R.string.windows_count_too_much), ShadowToast.getTextOfLatestToast());
    }
}
