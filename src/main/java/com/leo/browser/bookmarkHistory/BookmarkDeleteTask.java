/*
 * Deletes every bookmark id held in the fragment's selectedItems off the main thread, then queries
 * all bookmarks again. On the main thread it swaps the new cursor into the adapter, closes the old
 * one and clears the selection. It then shows the empty view or the list, and turns the title bar
 * edit button off or on, depending on whether any bookmarks remain.
 */
package com.leo.browser.bookmarkHistory;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import java.util.Set;

final class BookmarkDeleteTask extends AsyncTask<Object, Void, Object> {
    final BookmarkFragment fragment;
    private Context context;

    BookmarkDeleteTask(BookmarkFragment bookmarkFragment, Context context) {
        this.fragment = bookmarkFragment;
        this.context = context;
    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final Object doInBackground(Object[] some_params) {
        // The keys are bookmark _id values put there by the item click listener; the map is read
        // here and cleared only in onPostExecute.
        for (Integer intValue : (Set<Integer>) this.fragment.selectedItems.keySet()) {
            BookmarkManager.getInstance().deleteById(intValue.intValue());
        }
        return BookmarkManager.getInstance().queryBookmarks(null, null);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Cursor cursor = (Cursor) result;
        Cursor oldCursor = this.fragment.adapter.swapCursor(cursor);
        // swapCursor returns null when no cursor was set before, so only an existing cursor is
        // closed.
        if (oldCursor != null) {
            oldCursor.close();
        }
        this.fragment.selectedItems.clear();
        // With zero rows the edit button is disabled, so edit mode cannot be entered on an empty
        // list.
        if (cursor.getCount() == 0) {
			this.fragment.emptyView.setVisibility(View.VISIBLE);
			this.fragment.listView.setVisibility(View.GONE);
			
			((BookmarkHistoryActivity) fragment.getActivity()).setEditEnabled(false);
		} else {
			this.fragment.emptyView.setVisibility(View.GONE);
			this.fragment.listView.setVisibility(View.VISIBLE);
			
			((BookmarkHistoryActivity) fragment.getActivity()).setEditEnabled(true);
		}
    }
}
