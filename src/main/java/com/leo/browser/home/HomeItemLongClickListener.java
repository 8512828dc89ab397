/*
 * Puts the home site grid into edit mode on a long press of any item except the last, provided
 * getHasCannotBeDelete returns nonzero. It marks the items editable, shows the finish button and
 * locks the gallery. It also hides the indicator and video panels, vibrates for 50 ms and stops
 * scrolling.
 */
package com.leo.browser.home;

import android.view.View;
import android.widget.AdapterView;

import com.leo.browser.util.HomeFlags;

final class HomeItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final LeoHomeView homeView;

    HomeItemLongClickListener(LeoHomeView leoHomeView) {

        this.homeView=leoHomeView;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterView, View view, int i, long j) {
        int hasCannotBeDelete = this.homeView.getHasCannotBeDelete();
        if (i != this.homeView.mWebItemList.size() - 1) {
            if(hasCannotBeDelete!=0){
            this.homeView.mIconGridView.setEditor(true);
            HomeFlags.getInstance();
            HomeFlags.setEditStatus(this.homeView.mWebItemList, this.homeView.mDragAdapter, true);
            this.homeView.delFinishButton.setVisibility(View.VISIBLE);
            this.homeView.isLongClick = true;
            this.homeView.mHomeGallery.setLock();
            this.homeView.mIndicator.setVisibility(View.GONE);
            this.homeView.mVibrator.vibrate(50);
            this.homeView.mScrollView.setCanScroll(false);
            this.homeView.mVideoTubeBgLayout.setVisibility(View.GONE);
            this.homeView.mLittleView.setVisibility(View.GONE);
        }}
        // The press is always reported as handled, even when edit mode is not entered, so no
        // normal item click follows it.
        return true;
    }
}
