/*
 * Deletes the history rows chosen in the fragment's selection map and then reloads the whole
 * history list. The background step removes each selected id from "history_table" and turns a
 * fresh full query into HistoryItem objects; the main-thread step clears the selection, hands the
 * list to the adapter and toggles the empty view, list, clear-all button and the activity's edit
 * button by whether any rows remain.
 */
package com.leo.browser.bookmarkHistory;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import com.leo.browser.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.Set;

final class DeleteAndLoadHistoryTask extends AsyncTask<Void, Void, Object> {
	
	private Context context;
	
	final HistoryFragment fragment;

    DeleteAndLoadHistoryTask(HistoryFragment fragment,Context context) {
    	this.fragment = fragment;
        this.context = context;
    }

    @Override
    protected final void onPreExecute() {
    	
    }

    @Override
    protected final Object doInBackground(Void[] result) {
    	// The keys are the values HistoryItemClickListener read from each row's url view tag; each
    	// is used as a row _id.
    	Set<Long> keySet = fragment.selectedItems.keySet();
    	for (Long key : keySet){
    		HistoryDao.getInstance();
    		long historyId = key;
			// One delete statement per selected key, with the id written into the where clause.
			DatabaseHelper.getInstance().deleteRows("history_table", "_id=" + historyId, null);
		}
		
		HistoryDao.getInstance();
		// Null filter and arguments query every history row, so the list reflects all remaining
		// entries.
		Cursor cursor = HistoryDao.queryHistory(null, null);
		if (cursor == null){
			return null;
		}
		
		int size = cursor.getCount();
		// The cursor is walked exactly getCount() times from the first row, so each row yields one
		// item.
		cursor.moveToFirst();
		ArrayList historys = new ArrayList();
		for (int i = 0; i < size; i++) {
			Integer id = cursor.getInt(cursor.getColumnIndex("_id"));
			String title = cursor.getString(cursor.getColumnIndex("title"));
			String url = cursor.getString(cursor.getColumnIndex("url"));
			long markDate = cursor.getLong(cursor.getColumnIndex("mark_date"));
			// The integer _id is passed as the item's third argument, along with title and URL;
			// mark_date is set separately.
			HistoryItem historyItem = new HistoryItem(title, url, id);
			historyItem.setMarkDate(markDate);
			historys.add(historyItem);

			cursor.moveToNext();
		}
		cursor.close();
		
		return historys;
    }

    @Override
    protected final void onPostExecute(Object result) {
    	
    	ArrayList historys = (ArrayList)result;
    	
    	// The selection is cleared only after the background deletes have finished.
    	fragment.selectedItems.clear();
		fragment.adapter.setItems(historys);
		fragment.adapter.notifyDataSetChanged();
		
		// No rows left: show the empty view, hide the list and clear-all button, and disable
		// editing in the activity.
		if (historys.size() == 0){
			fragment.emptyView.setVisibility(View.VISIBLE);
			fragment.listView.setVisibility(View.GONE);
			fragment.clearAllButton.setVisibility(View.GONE);
			((BookmarkHistoryActivity)fragment.getActivity()).setEditEnabled(false);
		}else{
			fragment.emptyView.setVisibility(View.GONE);
			fragment.listView.setVisibility(View.VISIBLE);
			fragment.clearAllButton.setVisibility(View.VISIBLE);
			((BookmarkHistoryActivity)fragment.getActivity()).setEditEnabled(true);
		}
    }
}
