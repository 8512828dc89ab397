/*
 * Runs when the user confirms hiding a home site. It writes the chosen category onto the item at
 * the stored position, saves the home items, stops any drag and refreshes the grid. It then logs
 * two privacy events, the second carrying the item's host.
 */
package com.leo.browser.home;

import com.leo.browser.dialog.ConfirmListener;
import com.leo.browser.home.hotvideo.DownloadInfo;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.util.BrowserUtils;

final class HideSitesCallback implements ConfirmListener {
    /**
     * Index into the home view's mWebItemList, fixed when the confirm dialog is created.
     */
    final int position;
    final String value;
    final WebItemActionCallback owner;

    HideSitesCallback(WebItemActionCallback webItemActionCallback, int i, String str) {
        this.owner=webItemActionCallback;
        this.position = i;
        this.value = str;
    }

    @Override
    public final void onConfirm() {
        ((DownloadInfo) this.owner.homeView.mWebItemList.get(this.position)).category = this.value;
        this.owner.homeView.saveHomeItemSeriazable();
        this.owner.homeView.mIconGridView.stopDrag();
        this.owner.homeView.mDragAdapter.notifyDataSetChanged();
        SdkWrapper.addEvent(this.owner.homeView.mContext, "Privacy_Site", "add_home_site");
        SdkWrapper.addEvent(this.owner.homeView.mContext, "Privacy_Site_content", BrowserUtils.getHost(((DownloadInfo) this.owner.homeView.mWebItemList.get(this.position)).url));
    }
}
