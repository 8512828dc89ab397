/*
 * A pager adapter over the activity's guideViews list. Each page object is the view itself: it is
 * added to the pager when instantiated and removed when destroyed. isViewFromObject therefore
 * matches by identity.
 */
package com.leo.browser.framework.ui;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class GuidePagerAdapter extends PagerAdapter {
    final GuideActivity activity;

    GuidePagerAdapter(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void destroyItem(View container, int position, Object object) {
        ((ViewPager)container).removeView((View)activity.guideViews.get(position));
    }

    @Override
    public final void finishUpdate(View container) {
    }

    @Override
    public final int getCount() {
        return this.activity.guideViews.size();
    }

    @Override
    public final int getItemPosition(Object object) {
        // The default reports every page as unchanged, so later edits to guideViews do not move or
        // remove pages that are already shown.
        return super.getItemPosition(object);
    }

    @Override
    public final Object instantiateItem(View container, int position) {
        ((ViewPager)container).addView((View)this.activity.guideViews.get(position));
        return this.activity.guideViews.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public final Parcelable saveState() {
        // No state is saved, so restoreState receives nothing, and pages always come from
        // guideViews.
        return null;
    }

    @Override
    public final void startUpdate(View container) {
    }
}
