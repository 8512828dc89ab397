/*
 * Loads all bookmarks off the main thread and then, on the main thread, hands the cursor to the
 * fragment's adapter and shows either the list or the empty view. The title bar edit button
 * follows whether bookmarks exist, but only while the bookmark tab is current, because the history
 * tab shares that button.
 */
package com.leo.browser.bookmarkHistory;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

final class BookmarkLoadTask extends AsyncTask<Object, Void, Object> {
    final BookmarkFragment fragment;
    private Context context;

    BookmarkLoadTask(BookmarkFragment bookmarkFragment, Context context) {
        this.fragment = bookmarkFragment;
        this.context = context;
    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final Object doInBackground(Object[] some_params) {
        return BookmarkManager.getInstance().queryBookmarks(null, null);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Cursor cursor = (Cursor) result;
        // From here on the adapter shows rows from this cursor.
        this.fragment.adapter.swapCursor(cursor);
        
        BookmarkHistoryActivity activity=  (BookmarkHistoryActivity) this.fragment.getActivity();
        // The fragment may be detached by the time the query returns; then the views and the
        // button are left as they are.
        if (activity != null) {
        	if (cursor.getCount() == 0) {
			this.fragment.emptyView.setVisibility(View.VISIBLE);
			this.fragment.listView.setVisibility(View.GONE);
			
			// reset the edit button status according to the current tab
			if (activity.getCurrentTab() == 0) {
				activity.setEditEnabled(false);
			}
	        } else {
				this.fragment.emptyView.setVisibility(View.GONE);
				this.fragment.listView.setVisibility(View.VISIBLE);
				
				if (activity.getCurrentTab() == 0) {
					activity.setEditEnabled(true);
				}
	        }
        }
    }
}
