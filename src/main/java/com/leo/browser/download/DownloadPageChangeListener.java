/*
 * Keeps the activity in step with the pager: on page selection it records currentTab, refreshes
 * the tab highlight and moves the status bar helper to that page.
 */
package com.leo.browser.download;

import android.support.v4.view.ViewPager;

final class DownloadPageChangeListener implements ViewPager.OnPageChangeListener {

	final DownloadFragmentActivity activity;

	private DownloadPageChangeListener(DownloadFragmentActivity activity) {
		this.activity = activity;
	}

	/**
	 * The marker byte is ignored; this only delegates to the private constructor.
	 */
	DownloadPageChangeListener(DownloadFragmentActivity activity, byte marker) {
		this(activity);
	}

	public final void onPageScrollStateChanged(int arg0) {
	}

	public final void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	public final void onPageSelected(int position) {
		activity.currentTab = position;
		DownloadFragmentActivity.updateTabSelection(activity, position);
		activity.statusBarHelper.slideToPage(
				activity.removeImage, activity.currentTab);
	}

}
