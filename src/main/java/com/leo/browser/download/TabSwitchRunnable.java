/*
 * Moves the activity's view pager to the tab index held in currentTab when this runs, not when it
 * was created.
 */
package com.leo.browser.download;

final class TabSwitchRunnable implements Runnable {
	final DownloadFragmentActivity activity;

	TabSwitchRunnable(DownloadFragmentActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public final void run() {
		activity.viewPager.setCurrentItem(activity.currentTab);
	}

}
