/*
 * Scroll listener for a list in the activity that reacts only to scroll-state changes. Each state
 * change passes false to the address bar's setSoftKeyboardState, so one fling can make that call
 * several times. onScroll is left empty.
 */
package com.leo.browser.app;

import android.widget.AbsListView;

final class ListScrollListener implements AbsListView.OnScrollListener {
    final LeoBrowserActivity activity;

    ListScrollListener(LeoBrowserActivity parent) {
        activity = parent;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.addressBar.setSoftKeyboardState(false);
    }
}
