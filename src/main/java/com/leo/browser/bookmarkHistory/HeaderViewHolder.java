/*
 * Holds the title TextView of an inflated history section header so HistoryAdapter can reuse
 * header views without searching them again.
 */
package com.leo.browser.bookmarkHistory;

import android.widget.TextView;

final class HeaderViewHolder {
	
	final HistoryFragment fragment;
	
	HeaderViewHolder(HistoryFragment fragment){
		this.fragment = fragment;
	}
	TextView titleView;
}
