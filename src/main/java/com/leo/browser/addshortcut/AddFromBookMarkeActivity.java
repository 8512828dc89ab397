/*
 * Lists the user's bookmarks so one can be turned into a shortcut. onCreate reads every row of the
 * bookmark query into HistoryItem objects, hands that list to BookmarkAdapter, and shows an
 * empty-state layout when there are none. BookmarkItemClickListener stores the tapped row in
 * selectedPosition, and BookmarkResultCallback later reads it back to mark that row as added. The
 * adapter reads imageLoader and imageOptions when it binds icons. A content observer on the skin
 * URI is registered in onCreate and removed in onDestroy.
 */
package com.leo.browser.addshortcut;

import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cool.pro.coolbrowser.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.leo.browser.bookmarkHistory.BookmarkManager;
import com.leo.browser.bookmarkHistory.HistoryItem;
import com.leo.browser.framework.ui.TitleBar;
import com.leo.browser.sdk.BaseFragmentActivity;
import com.leo.browser.skin.SkinStore;
import com.leo.browser.util.BrowserUtils;

import java.util.ArrayList;
import java.util.List;

public class AddFromBookMarkeActivity extends BaseFragmentActivity {
    private ListView listView;
    private TitleBar titleBar;

    /**
     * This list object is shared with BookmarkAdapter, and the click listener and result callback
     * index into it. Changing its contents and then calling notifyDataSetChanged is how the screen
     * is refreshed.
     */
    List bookmarks = new ArrayList();
    BookmarkAdapter bookmarkAdapter;
    /**
     * Holds -1 until a row is tapped. BookmarkResultCallback reads the bookmark at this index, so
     * the listener sets it before any result can arrive.
     */
    int selectedPosition = -1;
    ImageLoader imageLoader;
    DisplayImageOptions imageOptions;
    private RelativeLayout emptyLayout;
    private AdapterView.OnItemClickListener itemClickListener = new BookmarkItemClickListener(this);
    private ContentObserver observer = new BookmarkContentObserver(this, new Handler());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addshortcut_forbookmarke);
        // One options object is shared by all rows. The web_icon drawable covers loading, missing
        // and failed icons, and RGB_565 uses two bytes per pixel instead of four.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.web_icon).
                showImageForEmptyUri(R.drawable.web_icon).showImageOnFail(R.drawable.web_icon).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        imageLoader = ImageLoader.getInstance();
        emptyLayout = (RelativeLayout) findViewById(R.id.none_relativilayout);
        titleBar = (TitleBar) findViewById(R.id.layout_title_bar);
        titleBar.openBackView();
        titleBar.setTitle(getString(R.string.menu_item_marks));
        BrowserUtils.setupTitleBar(this, titleBar);

        listView = (ListView) findViewById(R.id.bookmarke_lsitview);

        List result = new ArrayList();

        // Both arguments are null, so no selection or sort order is passed to the query.
        Cursor cursor = BookmarkManager.getInstance().queryBookmarks(null, null);
        if (cursor != null) {
            // moveToFirst followed by getCount calls to moveToNext visits each row once. With zero
            // rows the loop body never runs and the list stays empty.
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                HistoryItem bookmark = new HistoryItem();
                // The row's _id is stored in the visit-time field. The adapter and
                // BookmarkResultCallback read it back from there as the bookmark's id.
                bookmark.setVisitTime(cursor.getInt(cursor.getColumnIndex("_id")));
                bookmark.title = cursor.getString(cursor.getColumnIndex("title"));
                bookmark.url = cursor.getString(cursor.getColumnIndex("url"));
                bookmark.setMarkDate(cursor.getLong(cursor.getColumnIndex("mark_date")));
                // The is_selected column goes into type. The adapter and the result callback treat
                // 10 as already added, and the failure path checks for 0.
                bookmark.type = cursor.getInt(cursor.getColumnIndex("is_selected"));
                result.add(bookmark);
                cursor.moveToNext();
            }
            cursor.close();
        }
        bookmarks.addAll(result);
        bookmarkAdapter = new BookmarkAdapter(this, bookmarks, this);
        listView.setAdapter(bookmarkAdapter);
        listView.setOnItemClickListener(itemClickListener);
        // Only one of the two views is made visible here; the other keeps the visibility the
        // layout gives it.
        if (bookmarks.size() > 0) {
            listView.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }

        // Passing true also reports changes to URIs below skinUri.
        getContentResolver().
                registerContentObserver(SkinStore.skinUri, true, observer);
    }

    @Override
    protected void onDestroy() {
        // Unregistering drops the resolver's reference to the observer, and through it to this
        // activity.
        getContentResolver().unregisterContentObserver(observer);
        super.onDestroy();
    }
}
