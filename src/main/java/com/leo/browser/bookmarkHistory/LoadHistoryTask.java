/*
 * Loads all history rows in the background into HistoryItem objects and, on the main thread, hands
 * them to the fragment's adapter, resets the title bar's first option button to the edit icon and
 * switches between the empty view and the list. The activity's edit button is changed only while
 * the history tab is current, so a load finishing behind another tab leaves that tab's button
 * alone.
 */
package com.leo.browser.bookmarkHistory;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import com.cool.pro.coolbrowser.R;

import java.util.ArrayList;

final class LoadHistoryTask extends AsyncTask<Void, Void, Object> {
	
	private Context context;
	
	final HistoryFragment fragment;

    LoadHistoryTask(HistoryFragment fragment,Context context) {
    	this.fragment = fragment;
        this.context = context;
    }

    @Override
    protected final void onPreExecute() {
    	
    }

    @Override
    final protected Object doInBackground(Void[] paramArrayOfVoid){
		// The instance call's result is unused; queryHistory is static and, with a null filter,
		// returns every row.
		HistoryDao.getInstance();
		Cursor cursor = HistoryDao.queryHistory(null, null);
		if(cursor == null){
			return null;
		}
		
		// The cursor is walked exactly getCount() times from the first row, one HistoryItem per
		// row.
		int size = cursor.getCount();
		cursor.moveToFirst();
		ArrayList historys = new ArrayList();
		for (int i = 0; i < size; i++) {
			Integer id = cursor.getInt(cursor.getColumnIndex("_id"));
			String title = cursor.getString(cursor.getColumnIndex("title"));
			String url = cursor.getString(cursor.getColumnIndex("url"));
			long markDate = cursor.getLong(cursor.getColumnIndex("mark_date"));
			// The integer _id is passed as the third argument, and mark_date is set afterwards for
			// the adapter's day grouping.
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
    	
		// setItems also rebuilds the day section starts before the list is redrawn.
		fragment.adapter.setItems(historys);
		fragment.adapter.notifyDataSetChanged();
		fragment.titleBar.setOptionImage1(R.drawable.downloadlist_edit_selector);
		
		// Empty history shows the empty view and hides the list and the clear-all button.
		if (historys.size() == 0){
			fragment.emptyView.setVisibility(View.VISIBLE);
			fragment.listView.setVisibility(View.GONE);
			fragment.clearAllButton.setVisibility(View.GONE);
			// Tab 1 is the history tab; the null check covers a fragment that has been detached by
			// the time the load finishes.
			if(((BookmarkHistoryActivity)fragment.getActivity()) != null && ((BookmarkHistoryActivity)fragment.getActivity()).getCurrentTab() == 1){
				((BookmarkHistoryActivity)fragment.getActivity()).setEditEnabled(false);
			}
		}else{
			fragment.emptyView.setVisibility(View.GONE);
			fragment.listView.setVisibility(View.VISIBLE);
			fragment.clearAllButton.setVisibility(View.VISIBLE);
			if(((BookmarkHistoryActivity)fragment.getActivity()) != null && ((BookmarkHistoryActivity)fragment.getActivity()).getCurrentTab() == 1){
				((BookmarkHistoryActivity)fragment.getActivity()).setEditEnabled(true);
			}
		}
    }
}
