/*
 * Animates a sticky-list section header open or closed for the expandable list view. It remembers
 * each header's first measured height, animates the layout height between zero and that height
 * over 200 ms, and leaves the per-frame height to HeightUpdateListener and the final visibility to
 * AnimationEndListener.
 */
package com.leo.browser.bookmarkHistory;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

final class HeaderAnimExecutor implements ExpandableStickyListHeadersListView.IAnimationExecutor {
	
	final HistoryFragment fragment;
	
	HeaderAnimExecutor(HistoryFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public final void executeAnim(View headerView, int mode) { 
		// View.VISIBLE is 0, so mode 0 runs only for a header that is not visible and mode 1 only
		// for one that is; other requests are ignored.
		if (((0 != mode) || (0 != headerView.getVisibility())) && ((1 != mode) || (0 == headerView.getVisibility()))){
			// The first height seen is cached per view in the fragment's weak map, so a header
			// later shrunk to zero still expands back to its full size.
			if (fragment.headerHeights.get(headerView) == null){
				fragment.headerHeights.put(headerView, headerView.getHeight());
			}
			int height = (Integer) fragment.headerHeights.get(headerView);
			// Mode 0 grows from 0 to the stored height; other modes shrink from it to 0, for
			// example 120 to 0.
			float heightFrom = (0 == mode) ? 0 : height;
	        float heightTo = (0 == mode) ? height : 0;
	        final ViewGroup.LayoutParams lp = headerView.getLayoutParams();
			
			ValueAnimator localValueAnimator = ValueAnimator.ofFloat(heightFrom, heightTo);
			localValueAnimator.setDuration(200);
			
			// Made visible before starting so the shrinking or growing is drawn; the end listener
			// hides it again after a collapse.
			headerView.setVisibility(View.VISIBLE);
			localValueAnimator.addListener(new AnimationEndListener(this, mode, headerView, height));
			localValueAnimator.addUpdateListener(new HeightUpdateListener(this, lp, headerView));
			localValueAnimator.start();
		}
	}
}
