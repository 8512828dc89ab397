/*
 * Exercises the bookmark and history screen under Robolectric by seeding rows through
 * BookmarkManager and HistoryDao, then opening BookmarkHistoryActivity with a tag extra and
 * driving taps, edit-mode delete and clear-all. Helper methods open the screen, fake a row click
 * by building the row view from the adapter, and press the confirm button of the newest dialog.
 * The lists fill after the activity is set up, so each test polls with SettingTestSupport.waitFor
 * until the counts match before acting on them. The last test checks the bookmark limit and the
 * selected-flag marking directly on the manager, without the screen.
 */
package com.leo.browser.bookmarkHistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.LeoApplication;
import com.leo.browser.setting.SettingTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

/** The bookmarks / history screen and the bookmark data other screens use. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkHistoryTest {

    @Before
    public void setUp() throws Exception {
        // Clears the shared singletons before every test, so the row counts asserted below depend
        // only on rows that test adds.
        SettingTestSupport.resetSingletons();
    }

    /** The menu starts the screen as MenuItemClickListener does: tag 0 bookmarks, 1 history. */
    static BookmarkHistoryActivity open(int tag) {
        // setup() takes the activity through create, start and resume, so its views and pager
        // exist when the method returns.
        Intent intent = new Intent(LeoApplication.getInstance(), BookmarkHistoryActivity.class).putExtra("tag", tag);
        return Robolectric.buildActivity(BookmarkHistoryActivity.class, intent).setup().get();
    }

    static void clickRow(ListView list, int position) {
        // No rows are laid out in a headless list, so the row view is built straight from the
        // adapter; performItemClick then fires the list's item listener with the position also
        // used as the id.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
    }

    static void confirmDialog() {
        // Asserting the latest dialog is showing makes the test fail at this point if the
        // preceding click opened none; dlg_right_btn is the button pressed to confirm.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dlg_right_btn).performClick();
    }

    @Test
    public void bookmarkTapReturnsItsUrlAndEditModeDeletesTheChosenRow() throws Exception {
        // addBookmark returns true when the row is stored; the list shows newest first, so Second
        // lands at row 0 and First at row 1.
        assertTrue(BookmarkManager.getInstance().addBookmark(new HistoryItem("First", "http://first.example/")));
        assertTrue(BookmarkManager.getInstance().addBookmark(new HistoryItem("Second", "http://second.example/")));
        BookmarkHistoryActivity activity = open(0);
        final ListView list = (ListView) activity.findViewById(R.id.bookmark_list);
        // The list is not yet filled when open returns, so this waits until both seeded rows are
        // in the adapter.
        SettingTestSupport.waitFor(() -> list.getAdapter().getCount() == 2);

        // Edit: choose the newest row, press delete, confirm.
        activity.findViewById(R.id.tv_option_image1).performClick();
        // The first press of tv_option_image1 entered edit mode, so this tap selects Second
        // instead of returning its URL, and the next press of the same button asks to delete it.
        clickRow(list, 0);
        activity.findViewById(R.id.tv_option_image1).performClick();
        confirmDialog();
        // Once the list drops to one row, an unfiltered query (null selection and args) checks
        // that the table agrees and that First is the row left.
        SettingTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        Cursor c = BookmarkManager.getInstance().queryBookmarks(null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("http://first.example/", c.getString(c.getColumnIndex("url")));
        c.close();

        // The delete is expected to leave edit mode, so a tap on the remaining row now finishes
        // the activity with RESULT_OK and First's URL in the url extra.
        clickRow(list, 0);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("http://first.example/", shadowOf(activity).getResultIntent().getStringExtra("url"));
    }

    @Test
    public void historyIsGroupedByDayTapReturnsTheUrlAndClearAllEmptiesIt() throws Exception {
        HistoryItem old = new HistoryItem("Old", "http://old.example/");
        // Moving the mark date back 24 hours puts this entry in the previous day's group, so the
        // two rows fall under two headers.
        old.setMarkDate(System.currentTimeMillis() - 24L * 3600 * 1000);
        assertTrue(HistoryDao.getInstance().saveHistory(old));
        assertTrue(HistoryDao.getInstance().saveHistory(new HistoryItem("Now", "http://now.example/")));
        BookmarkHistoryActivity activity = open(1);
        // Runs 600 ms of queued main-looper work so the pager has moved to the history page (item
        // 1) before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, activity.pager.getCurrentItem());
        final ExpandableStickyListHeadersListView list =
                (ExpandableStickyListHeadersListView) activity.findViewById(R.id.history_list);
        SettingTestSupport.waitFor(() -> activity.historyFragment.getItemCount() == 2);
        HistoryAdapter adapter = activity.historyFragment.adapter;
        // Header ids follow the day groups: 0 for today's row at position 0, 1 for yesterday's at
        // position 1, whose header reads Yesterday.
        assertEquals(0, adapter.getHeaderId(0));
        assertEquals(1, adapter.getHeaderId(1));
        View header = adapter.getHeaderView(1, null, list);
        assertEquals("Yesterday", ((android.widget.TextView) header.findViewById(R.id.text1)).getText().toString());

        // A tap on a day header collapses that day.
        new HeaderToggleListener(activity.historyFragment).onHeaderClick(list, header, 1, 1, false);
        // HeaderToggleListener is called with header id 1, so only yesterday's group should end up
        // collapsed.
        assertTrue(list.isHeaderCollapsed(1));

        // A tap on a row hands its URL back to the browser.
        ListView inner = list.getWrappedList();
        // getWrappedList gives the plain ListView inside the sticky-header view; its row 0 is the
        // newest entry, so its URL is expected back.
        inner.performItemClick(inner.getAdapter().getView(0, null, inner), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("http://now.example/", shadowOf(activity).getResultIntent().getStringExtra("url"));

        // After clear_all is confirmed, both the fragment's count and an unfiltered HistoryDao
        // query have to reach zero.
        activity.findViewById(R.id.clear_all).performClick();
        confirmDialog();
        SettingTestSupport.waitFor(() -> activity.historyFragment.getItemCount() == 0);
        assertEquals(0, HistoryDao.queryHistory(null, null).getCount());
    }

    @Test
    public void aHistoryRowWithNoIconAddressIsShown() throws Exception {
        // A visited local page has no host, so no icon address.
        assertTrue(HistoryDao.getInstance().saveHistory(new HistoryItem("Local", "file:///sdcard/page.html")));
        BookmarkHistoryActivity activity = open(1);
        SettingTestSupport.waitFor(() -> activity.historyFragment.getItemCount() == 1);
        ListView inner = ((ExpandableStickyListHeadersListView) activity.findViewById(R.id.history_list)).getWrappedList();
        // The file URL has no host, so building this row must still work without an icon address
        // and show the stored title.
        View row = inner.getAdapter().getView(0, null, inner);
        assertEquals("Local", ((android.widget.TextView) row.findViewById(R.id.bookmark_title)).getText().toString());
    }

    @Test
    public void bookmarkLimitIsCountedOverTheWholeTableAndMarksFollowTheFlag() {
        BookmarkManager manager = BookmarkManager.getInstance();
        // 99 rows here plus Last below make 100 accepted bookmarks; the next add is the one
        // expected to be refused.
        for (int i = 0; i < 99; i++) {
            assertTrue(manager.addBookmark(new HistoryItem("Site " + i, "http://site" + i + ".example/")));
        }
        // A filtered look-up (as the address bar makes) must not reset the count to 1.
        manager.queryBookmarks("url= ?", new String[]{"http://site1.example/"}).close();
        assertTrue(manager.addBookmark(new HistoryItem("Last", "http://last.example/")));
        // With 100 rows stored the add returns false and the refusal is shown as a toast with the
        // book_mark_too_many text.
        assertFalse(manager.addBookmark(new HistoryItem("Too many", "http://more.example/")));
        assertEquals(LeoApplication.getInstance().getString(R.string.book_mark_too_many), ShadowToast.getTextOfLatestToast());

        // markSelectedByUrl returns the number of rows updated, 1 since each URL was added once;
        // marking is expected to store 10 in is_selected and unmarking to store 1, each read back
        // through a filtered query.
        assertEquals(1, BookmarkManager.markSelectedByUrl("http://site1.example/", true));
        Cursor c = manager.queryBookmarks("url= ?", new String[]{"http://site1.example/"});
        c.moveToFirst();
        assertEquals(10, c.getInt(c.getColumnIndex("is_selected")));
        c.close();
        BookmarkManager.markSelectedByUrl("http://site1.example/", false);
        c = manager.queryBookmarks("url= ?", new String[]{"http://site1.example/"});
        c.moveToFirst();
        assertEquals(1, c.getInt(c.getColumnIndex("is_selected")));
        c.close();
    }
}
