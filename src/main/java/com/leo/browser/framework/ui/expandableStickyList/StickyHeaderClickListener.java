/*
 * Responds to taps on the sticky header, taking the header view and header id currently kept by
 * the list and delivering them to the list's header click listener.
 */
package com.leo.browser.framework.ui.expandableStickyList;

import android.view.View;

/** Forwards clicks on the sticky header to the header click listener. */
final class StickyHeaderClickListener implements View.OnClickListener {

    final StickyListHeadersListView list;
    
    StickyHeaderClickListener(StickyListHeadersListView stickyList) {
        list = stickyList;
    }

	@Override
	public final void onClick(View v) {
		OnHeaderClickListener listener = list.mOnHeaderClickListener;
		View header = list.mHeader;
		list.mHeaderPosition.intValue();
		listener.onHeaderClick(header, list.mHeaderId);
	}
}
