/*
 * Opens a hot video when its tile is tapped, unless the current tab's home view is in long-click
 * edit mode. It logs the tap and starts this app's LeoStartActivity with a VIEW intent whose data
 * is the item's path.
 */
package com.leo.browser.home;

import android.content.Intent;
import android.net.Uri;

import com.leo.browser.app.BrowserViewManager;
import com.leo.browser.home.hotvideo.HotVideoItem;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.core.callback.PositionClickListener;

final class HotVideoClickCallback implements PositionClickListener {

    final LeoHomeView homeView;

    HotVideoClickCallback(LeoHomeView leoHomeView) {
        this.homeView = leoHomeView;
    }

    @Override
    public final void onPositionClick(int i) {
        try {
            if (!((LeoHomeView) BrowserViewManager.getInstance().getViewController().getCurrentTab().getCurrentView()).isLongClick) {
                SdkWrapper.addEvent(this.homeView.mContext, "Home_Video_Content", "content_click");
                Intent intent = new Intent("android.intent.action.VIEW");
                // Items with a null or empty path are skipped, so no activity starts for them.
                if ((((HotVideoItem) this.homeView.mHotVideoList.get(i)).path != null) && (!"".equals(((HotVideoItem) this.homeView.mHotVideoList.get(i)).path))) {
                    intent.setData(Uri.parse(((HotVideoItem) this.homeView.mHotVideoList.get(i)).path));
                    intent.setClassName(this.homeView.mContext.getPackageManager().getPackageInfo(this.homeView.mContext.getPackageName(), 0).packageName, "com.leo.browser.framework.ui.LeoStartActivity");
                    this.homeView.mContext.startActivity(intent);
                }
            }
        } catch (Exception e) {
            // Any failure, such as the current view not being a LeoHomeView or the package lookup
            // failing, is printed and dropped.
            e.printStackTrace();
        }
    }
}
