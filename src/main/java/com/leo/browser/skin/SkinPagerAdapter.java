/*
 * Supplies the skin pager with one page for each entry of the activity's skins list, casting each
 * entry to a Fragment for FragmentPagerAdapter, which adds the pages to the given manager.
 */
package com.leo.browser.skin;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class SkinPagerAdapter extends FragmentPagerAdapter {
    public SkinPagerAdapter(SkinActivity skinactivity, FragmentManager fragmentmanager) {
        super(fragmentmanager);
        activity = skinactivity;
    }

    @Override
    public final int getCount() {
        return activity.skins.size();
    }

    @Override
    public final Fragment getItem(int i) {
        return (Fragment) activity.skins.get(i);
    }

    final SkinActivity activity;
}
