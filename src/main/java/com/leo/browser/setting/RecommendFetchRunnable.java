/*
 * Requests the recommendation file on a background thread. The request carries the app's
 * versionCode and the channel code string resource as query parameters, and the response is
 * downloaded into "hidever.txt".
 */
package com.leo.browser.setting;

import com.cool.pro.coolbrowser.R;

final class RecommendFetchRunnable implements Runnable {
    final SelectSiteActivity activity;

    RecommendFetchRunnable(SelectSiteActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            String versionString = "http://api.appvendor.example/private/recomm?version="
                    + Integer.toString(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode)
                    + "&channel="
                    + activity.getResources().getString(R.string.channel_code);
            activity.downloadVersionFile(versionString, "hidever.txt");
        } catch (Exception e2) {
            // A failed package lookup or a failed download is printed and swallowed, so nothing is
            // downloaded.
            e2.printStackTrace();
        }
    }
}
