package com.leo.browser.bookmarkHistory;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row view cache; urlView's tag holds the visit time used as the selection key.
 */
final class ItemViewHolder{
	
	final HistoryFragment fragment;
	
	private ItemViewHolder(HistoryFragment fragment){
		this.fragment = fragment;
	}
	
	/**
	 * The byte argument is ignored and only selects this package-visible constructor.
	 */
	ItemViewHolder(HistoryFragment fragment, byte paramByte){
		this(fragment);
	}
	
	ImageView selectButton;
	TextView titleView;
	TextView urlView;
	ImageView icon;
}
