package com.leo.browser.home;

import com.leo.browser.app.BrowserViewManager;
import com.leo.browser.home.hotvideo.DownloadInfo;
import com.leo.core.callback.MostItemDataCallback;

/**
 * Taps and deletes on the most-visited list: a tap loads the row's URL, a delete removes the row
 * from home_drag_table and reloads the list.
 */
final class MostVisitDataCallback implements MostItemDataCallback {
    final LeoHomeView homeView;

    MostVisitDataCallback(LeoHomeView leoHomeView) {
        this.homeView = leoHomeView;
    }

    @Override
    public final void onPositionSelected(int position) {
        String url = ((DownloadInfo) homeView.mMostVisitWebList.get(position)).url;
        homeView.markBrowseByHistory(url);
        BrowserViewManager.getInstance().loadUrl(url);
    }

    @Override
    public final void onItemClick(int position) {
        onPositionSelected(position);
    }

    @Override
    public final void onItemDelete(int position) {
        homeView.changeMostBookMarkeStatus(position);
        homeView.delMostOneWebItemData(position);
        homeView.setUpdateMosstVisitWebList(true);
        homeView.updateMosstVisitWebList();
    }
}
