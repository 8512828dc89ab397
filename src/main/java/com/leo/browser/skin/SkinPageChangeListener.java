package com.leo.browser.skin;

import android.support.v4.view.ViewPager;

/**
 * When a page is selected, tab colours and the remove image's position follow the new page
 * index. Scroll callbacks do nothing.
 */
final class SkinPageChangeListener implements ViewPager.OnPageChangeListener {
    private SkinPageChangeListener(SkinActivity skinactivity) {
        activity = skinactivity;
    }

    /**
     * The byte argument is not used.
     */
    SkinPageChangeListener(SkinActivity skinactivity, byte byte0) {
        this(skinactivity);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float propeeOffset, int propeeOffsetPixesl) {
    }

    @Override
    public final void onPageSelected(int i) {
        activity.updateTabColors(i);
        activity.skinHelper.slideToPage(activity.removeImg, i);
    }

    final SkinActivity activity;
}
