/*
 * Feeds the history list into the sticky-header list view. Items are HistoryItem objects set
 * through setItems, which also records the positions where the formatted day changes; those
 * positions back the section lookups. Each row's header id is 0, 1 or 2 for today, yesterday or
 * earlier relative to when the adapter was built, and that id indexes the header title array. Rows
 * use ItemViewHolder, store the item's visit time in the URL view's tag for selection, show a
 * check button in select mode and load a site icon through the fragment's image loader.
 */
package com.leo.browser.bookmarkHistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.LogUtils;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class HistoryAdapter extends BaseAdapter implements SectionIndexer,StickyListHeadersAdapter {
	
	/**
	 * Day-precision format; comparing its strings groups entries by calendar day in the default
	 * time zone.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
	private LayoutInflater inflater;
	private ArrayList items;
	/**
	 * Positions at which a new day begins, as built by setItems.
	 */
	private ArrayList sectionStarts;
	private String[] headers;
	
	/**
	 * Fixed when the adapter is created, so "today" does not move forward while the adapter lives.
	 */
	private Date today = new Date(System.currentTimeMillis());
    /**
     * One day in milliseconds: 1000 * 60 * 60 * 24 = 86,400,000.
     */
    private long dayMillis = 1000 * 60 * 60 * 24;
    
    final HistoryFragment fragment;
    
    public HistoryAdapter(HistoryFragment fragment,Context localContext){
    	this.fragment = fragment;
    	items = new ArrayList();
    	inflater = LayoutInflater.from(localContext);
    	
    	// Indexed by header id, so the array needs entries at positions 0, 1 and 2.
    	headers = localContext.getResources().getStringArray(R.array.history_header);
    }
    
    // 0 = today, 1 = yesterday, 2 = earlier
    @Override
    public long getHeaderId(int position){
    	// Whether an entry counts as today or yesterday is decided by comparing formatted day
    	// strings, not raw millisecond differences.
    	Date markDate = new Date(((HistoryItem)items.get(position)).getMarkDate());
    	String markDay = dateFormat.format(markDate);
    	if (markDay.equals(dateFormat.format(today))){
    		return 0;
    	}
    	// Yesterday is the day of "today minus 86,400,000 ms"; anything matching neither day falls
    	// into group 2.
    	return markDay.equals(dateFormat.format(new Date(today.getTime() - dayMillis))) ? 1 : 2;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent){
    	HeaderViewHolder headerHolder = null;
    	if (convertView == null){
    		headerHolder = new HeaderViewHolder(fragment);
    		convertView = inflater.inflate(R.layout.stickylist_header, parent,false);
    		headerHolder.titleView = (TextView) convertView.findViewById(R.id.text1);
    		// Alpha 240 of 255 leaves the header background slightly see-through.
    		convertView.findViewById(R.id.title_ret).getBackground().setAlpha(240);
    		
    		convertView.setTag(headerHolder);
    	}else{
    		headerHolder = (HeaderViewHolder)convertView.getTag();
    	}
    	String title = headers[(int)getHeaderId(position)];
    	LogUtils.debug("LEO","getHeaderId=" + getHeaderId(position));
    	headerHolder.titleView.setText(title);
    	return convertView;
    }
    
    /**
     * Assumes same-day entries are adjacent; for days A, A, B, B, C the section starts are [0, 2,
     * 4], and an empty list gives no starts.
     */
    public void setItems(ArrayList paramArrayList){
    	items = paramArrayList;
    	ArrayList result = new ArrayList();
    	String toDateStr=null,dateStr;
    	if (items.size() > 0){
    		Date markDate = new Date(((HistoryItem)items.get(0)).getMarkDate());
    		toDateStr = dateFormat.format(markDate).toString();
    		result.add(0);
    		int size = items.size();
    		for (int i=1; i < size; i++){
    			Date date = new Date(((HistoryItem)items.get(i)).getMarkDate());
    			dateStr = dateFormat.format(date).toString();
    			if (!dateStr.equals(toDateStr)){
    				result.add(i);
    			}else{
    				dateStr = toDateStr; 
    			}
    			toDateStr = dateStr;
    		}
    	}
    	sectionStarts = result;
    }
    
	@Override
	public int getCount() { 
		// Null-safe, so a list view attached before any items arrive sees zero rows.
		return items==null?0:items.size();
	}

	@Override
	public Object getItem(int position) { 
		return items.get(position);
	}

	@Override
	public long getItemId(int position) { 
		return position;
	}

	/**
	 * Clamps the section into range: with starts [0, 2, 4], section 7 maps to position 4 and
	 * section -1 to 0; with no starts the result is 0.
	 */
	@Override
	public int getPositionForSection(int section) {
		int result = 0;
		if (sectionStarts.size() != 0){
			if (section >= sectionStarts.size()){
				section = sectionStarts.size() - 1;
			} else if (section < 0){
				section = 0;
			}
			result = (Integer) sectionStarts.get(section);
		}
		return result;
	}

	/**
	 * Returns the section before the first start beyond the position: with starts [0, 2, 4],
	 * position 3 stops at start 4 (index 2) and gives 1, while position 4 passes all starts and
	 * gives 2.
	 */
	@Override
	public int getSectionForPosition(int position) { 
		int result;
		for (int i = 0; i< sectionStarts.size(); i++){
			if (position < (Integer) sectionStarts.get(i)){
				result = i - 1;
				return result;
			}
		}
		result = sectionStarts.size() - 1;
		return result;
	}

	@Override
	public Object[] getSections() { 
		return headers;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder itemHolder = null;
		if (convertView == null){
			convertView = inflater.inflate(R.layout.history_item, parent,false);
			itemHolder = new ItemViewHolder(fragment,(byte)0);
			convertView.setTag(itemHolder);
			itemHolder.icon = (ImageView) convertView.findViewById(R.id.url_icon);
			itemHolder.titleView = (TextView)convertView.findViewById(R.id.bookmark_title);
			itemHolder.urlView = (TextView)convertView.findViewById(R.id.bookmark_url);
			itemHolder.selectButton = (ImageView)convertView.findViewById(R.id.selsect_button);
		}else{
			itemHolder = (ItemViewHolder)convertView.getTag();
		}
		
		if (items != null){
			HistoryItem historyItem = (HistoryItem) items.get(position);
			if (historyItem != null){
				itemHolder.titleView.setText(historyItem.title);
				itemHolder.urlView.setText(historyItem.url);
				// The tag holds the item's visit time; the click listener and delete task use it
				// as the selection key.
				itemHolder.urlView.setTag(historyItem.getVisitTime());
				
				// The check button is visible only in select mode, where its image shows whether
				// the tag value is in the fragment's selection map.
				if (fragment.selectMode){
					if (fragment.selectedItems.containsKey(historyItem.getVisitTime())){
						itemHolder.selectButton.setImageResource(R.drawable.pic_choose_active);
					}else{
						itemHolder.selectButton.setImageResource(R.drawable.pic_choose_normal);
					}
					itemHolder.selectButton.setVisibility(View.VISIBLE);
				}else{
					itemHolder.selectButton.setVisibility(View.GONE);
				}
                    //set icon
            if (historyItem!=null && !BrowserUtils.isEmpty(historyItem.url) && fragment.imageLoader!=null && historyItem.url!=null && itemHolder!=null && itemHolder.icon!=null && fragment.imageOptions!=null) {
            		// A null icon URL is passed on as a null string, which the image options show
            		// as the web_icon placeholder.
            		URL iconUri = BrowserUtils.getIconUri(historyItem.url);
            		fragment.imageLoader.displayImage(iconUri == null ? null : iconUri.toString(), itemHolder.icon, fragment.imageOptions);
            }
              
			}// if (historyItem != null)
		}// if (items != null)
		return convertView;
	}
}
