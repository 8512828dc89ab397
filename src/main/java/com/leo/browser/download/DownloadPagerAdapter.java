package com.leo.browser.download;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Serves the activity's fragments list to a ViewPager, reading count and items from
 * activity.fragments on every call rather than keeping a copy.
 */
public final class DownloadPagerAdapter extends FragmentPagerAdapter {

	final DownloadFragmentActivity activity;

	public DownloadPagerAdapter(DownloadFragmentActivity activity,
			FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	public final int getCount() {
		return activity.fragments.size();
	}

	public final Fragment getItem(int position) {
		return (Fragment) activity.fragments.get(position);
	}

}
