/*
 * Receives config results from DetectorManager and routes them by type. A main result pushes
 * folder and item data to the home view, a search result swaps the address bar's search resources,
 * and a nav result loads the navigation URL into the home view. Video results and unknown types
 * are ignored.
 */
package com.leo.browser.app;

import com.leo.browser.detector.ConfigCallback;
import com.leo.browser.detector.DetectorManager;
import com.leo.browser.home.LeoHomeView;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.util.LogUtils;

import java.util.List;

final class ConfigLoadCallback
        implements ConfigCallback {

    final LeoBrowserActivity activity;

    @Override
    public final void onResult(DetectorManager detectorManager,
            String type) {
        // Calling equals on type means a null type throws here.
        if (type.equals("main")) {
            // Locks on the activity class, so main-config updates are serialized with any other
            // code that holds the same lock.
            synchronized (LeoBrowserActivity.class) {
                int defaultId = SdkWrapper.DEFAULT_ID;
                // Records a get_config success event before the lists are applied.
                SdkWrapper.addEvent(activity.getApplicationContext(),
                        "get_config", "suc");
                List mainList = detectorManager.getMainItems();
                List videoList = detectorManager.getVideoItems();

                LeoHomeView homeView = BrowserViewManager.getInstance()
                        .getViewController().getHomeView();
                // Each loaded flag is cleared after its folders are pushed, so one load applies
                // its folders once.
                if (detectorManager.isMainLoaded()) {
                    homeView.adapterNotifyDataSetChangedOnFolderData(detectorManager.getFolders());
                    detectorManager.resetMainLoaded(false);
                }
                if (detectorManager.isVideoTubeLoaded()) {
                    homeView.adapterNotifyVideoTubeDataSetChangedOnFolderData(detectorManager.getVideoTubeFolders());
                    detectorManager.resetVideoTubeLoaded(false);
                }
                // When adapterRefreshPending is set, both lists go straight to the home view
                // adapters; otherwise they are only stored on the activity.
                if (LeoBrowserActivity.adapterRefreshPending) {
                    homeView.adapterNotifyDataSetChanged(mainList);
                    homeView.adapterNotifyVideoTubeDataSetChanged(videoList);
                } else {
                    activity.homeSuggestions = detectorManager.getMainItems();
                    activity.homeVideoItems = detectorManager.getVideoItems();
                }
            }

        } else if (type.equals("video")) {
            // 视频配置不需要处理
        } else if (type.equals("search")) {
            List searchItems = detectorManager.getSearchItems();
            // Replaces the address bar's search resources with the newly loaded items.
            activity.addressBar.changeSearchResource(searchItems);
        } else if (type.equals("nav")) {
            LogUtils.logInfo(activity.tag, detectorManager.getNavUrl());
            BrowserViewManager.getInstance().getViewController()
                    .getHomeView()
                    .loadNavigation(detectorManager.getNavUrl());
        }
    }

    ConfigLoadCallback(LeoBrowserActivity mainactivity) {
        activity = mainactivity;
    }
}
