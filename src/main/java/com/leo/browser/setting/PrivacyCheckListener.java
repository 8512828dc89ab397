/*
 * After a reorder finishes, counts the sites whose category is "0", leaves edit mode when every
 * site has that category, and then refreshes the adapter.
 */
package com.leo.browser.setting;

import java.util.ArrayList;

import com.leo.common.callback.ReorderCallback;
import com.leo.browser.home.hotvideo.DownloadInfo;

final class PrivacyCheckListener implements ReorderCallback {

    final PrivacyActivity activity;

    PrivacyCheckListener(PrivacyActivity privacyactivity) {
        activity = privacyactivity;
    }

    @Override
    public final void onReorderFinished() {
        int nSystems = 0;
        for (DownloadInfo info : (ArrayList<DownloadInfo>) activity.sites) {
             if("0".equals(info.category)){
            		 nSystems++;
             }
        }
        // An empty list gives 0 == 0, so it also leaves edit mode.
        if(nSystems == activity.sites.size()){
        	activity.exitEditMode();
        }
        activity.adapter.notifyDataSetChanged();
    }
}
