/*
 * Runs when the user confirms clearing history: logs an analytics event, clears the history table,
 * drops the current selection, reloads the list on the fragment's executor, closes the dialog and
 * ends edit mode in the activity.
 */
package com.leo.browser.bookmarkHistory;

import android.content.DialogInterface;

import com.leo.browser.sdk.SdkWrapper;

final class ClearConfirmListener implements DialogInterface.OnClickListener {

	final ClearAllClickListener parent;
	
	ClearConfirmListener(ClearAllClickListener parent){
		this.parent = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SdkWrapper.addEvent(parent.fragment.getActivity(), "bh_press", "clean");
		// The instance call's result is unused; clearHistory is static.
		HistoryDao.getInstance();
		HistoryDao.clearHistory();
		
		parent.fragment.selectedItems.clear();
		// Queued on the fragment's single-thread executor, so the reload runs after any load
		// already waiting there.
		new LoadHistoryTask(parent.fragment, parent.fragment.getActivity()).executeOnExecutor(parent.fragment.executor);
		dialog.dismiss();
		((BookmarkHistoryActivity)parent.fragment.getActivity()).cancelEdit();
	}

}
