/*
 * Toggles a history section when its header is tapped: a collapsed section is expanded and its
 * arrow image switched to the up drawable, otherwise the section is collapsed and the arrow
 * switched to the down drawable.
 */
package com.leo.browser.bookmarkHistory;

import android.view.View;
import android.widget.ImageView;

import com.cool.pro.coolbrowser.R;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

final class HeaderToggleListener implements StickyListHeadersListView.OnHeaderClickListener {
	
	final HistoryFragment fragment;
	
	HeaderToggleListener(HistoryFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onHeaderClick(StickyListHeadersListView list, View headerView, int itemPosition, long headerId, boolean currentlySticky) { 
		// The arrow image is looked up inside the header view that was clicked.
		final ImageView imgView = (ImageView)headerView.findViewById(R.id.listview_head_img);
        if (fragment.listView.isHeaderCollapsed(headerId)) {
        	fragment.listView.expand(headerId);
        	imgView.setImageResource(R.drawable.historydata_up);
        } else {
        	fragment.listView.collapse(headerId);
        	imgView.setImageResource(R.drawable.historydata_dwon);
        }
	}
}
