/*
 * Starts a web search state on the activity, then branches on trendKey. A non-empty key is handled
 * as a tapped hot trend, an empty string as the notification-bar quick search box, and null as
 * neither.
 */
package com.leo.browser.app;

import com.leo.browser.framework.ui.SearchType;
import com.leo.browser.offlinecache.TrendsDao;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.util.SearchNotifier;

final class SearchSubmitTask implements Runnable {
    final LeoBrowserActivity activity;

    SearchSubmitTask(LeoBrowserActivity parent) {
        activity = parent;
    }

    public void run() {
        // Search type and loading state are set for every key value, null included.
        activity.addressBar.mSearchType = SearchType.web;
        LeoBrowserActivity.updateLoadingState(activity, true);
        // Non-empty key: logs analytics events, marks the trend shown in TrendsDao and refreshes
        // the search notifications.
        if(activity.trendKey != null && !"".equals(activity.trendKey)) {
            SdkWrapper.addEvent(activity,"Search_keyword",activity.trendKey);
            SdkWrapper.addEvent(activity,"Hot_Search_Word_Behavior","click");
            TrendsDao.getInstance().markShown(activity.trendKey);
            SdkWrapper.addEvent(activity.getApplicationContext(), "open", "search_notic");
            SearchNotifier.getInstance(activity.getApplicationContext()).showNotifications();
        } else if(activity.trendKey != null && activity.trendKey.equals("")) {
            SdkWrapper.addEvent(activity.getApplicationContext(), "search_noti_click", "通知栏快捷搜索框");
            SdkWrapper.addEvent(activity.getApplicationContext(), "open", "search_notic");
            activity.addressBar.invokeSearch4NotifiationBar();
            BrowserViewManager.getInstance().getViewController().getHomeView().notifiactionEnterAddressBox();
        }
        // Runs in all three cases, so the overlay holder is cleared even for null.
        LeoBrowserActivity.setOverlayHolder(activity, null);

    }
}
