package com.leo.browser.framework.ui.expandableStickyList;

import android.view.View;

/** Passes a clicked header view and its id on to the list's header click listener. */
final class HeaderItemClickListener implements OnItemClickListener {

    final StickyListHeadersListView list;
    
    private HeaderItemClickListener(StickyListHeadersListView stickyList) {
        list = stickyList;
    }

    HeaderItemClickListener(StickyListHeadersListView stickyList, byte ignored) {
        this(stickyList);
    }

    @Override
    public final void onItemClick(View view, int position, long id) {
    	list.mOnHeaderClickListener.onHeaderClick(view, id);
    }
}
