/*
 * Holds the views of one history row so HistoryAdapter can reuse rows without repeated lookups;
 * the byte argument of the package constructor is ignored.
 */
package com.leo.browser.bookmarkHistory;

import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder{
	
	final Fragment fragment;
	
	private ItemViewHolder(Fragment fragment){
		this.fragment = fragment;
	}
	
	ItemViewHolder(Fragment fragment, byte paramByte){
		this(fragment);
	}
	
	ImageView selectButton;
	TextView titleView;
	TextView urlView;
	ImageView icon;
}
