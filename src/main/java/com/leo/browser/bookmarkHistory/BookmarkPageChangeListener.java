/*
 * Keeps the bookmark/history screen in step with the pager: when a page is selected it updates the
 * tabs, sets the title bar's first option button from that page's item count and the activity's
 * edit mode, and slides the theme indicator. Page 0 reads the bookmark fragment and page 1 the
 * history fragment; other positions only get the tab update and the slide.
 */
package com.leo.browser.bookmarkHistory;

import android.support.v4.view.ViewPager;

import com.cool.pro.coolbrowser.R;

final class BookmarkPageChangeListener implements ViewPager.OnPageChangeListener {
    final BookmarkHistoryActivity activity;
    
    private BookmarkPageChangeListener(BookmarkHistoryActivity activity) {
        this.activity = activity;
    }
    
    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    BookmarkPageChangeListener(BookmarkHistoryActivity activity, byte paramByte) {
        this(activity);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        activity.updateTabs(position);
        // On an empty page the button shows the edit icon but is disabled; with items it is
        // enabled and shows the delete icon in edit mode or the edit icon otherwise.
        if (position == 0) {
        	if (activity.bookmarkFragment.getItemCount() > 0) {
        		if(activity.editMode){
                	activity.titleBar.setOptionImage1Enable(true);
                	activity.titleBar.setOptionImage1(R.drawable.del_icon);
                }else{
                	activity.titleBar.setOptionImage1(R.drawable.downloadlist_edit_selector);
                	activity.titleBar.setOptionImage1Enable(true);
                }
            }else{
            	activity.titleBar.setOptionImage1(R.drawable.downloadlist_edit_selector);
            	activity.titleBar.setOptionImage1Enable(false);
            }    
        }else if (position == 1) {
        	// Same rules as page 0, applied to the history fragment's count.
        	if (activity.historyFragment.getItemCount() > 0) {
        		if(activity.editMode){
                	activity.titleBar.setOptionImage1Enable(true);
                	activity.titleBar.setOptionImage1(R.drawable.del_icon);
                }else{
                	activity.titleBar.setOptionImage1(R.drawable.downloadlist_edit_selector);
                	activity.titleBar.setOptionImage1Enable(true);
                }
            }else{
            	activity.titleBar.setOptionImage1(R.drawable.downloadlist_edit_selector);
            	activity.titleBar.setOptionImage1Enable(false);
            }
        }
        
        // Runs for every position, after the button state is set.
        activity.themeManager.slideToPage(activity.removeImg, position);
    }
}
