/*
 * Starts the hot video list download. It builds the request URL from the device language, the
 * app's version code and an optional stored key, and arms a 14-second FetchTimeoutTask. It then
 * hands the URL to downLoadFile with the target name video.file and the stored download type.
 */
package com.leo.browser.home;

import android.preference.PreferenceManager;

import java.util.Locale;
import java.util.Timer;

final class HotVideoFetchTask implements Runnable {
    final int downloadType;
    final LeoHomeView homeView;

    HotVideoFetchTask(LeoHomeView leoHomeView, int i) {
        this.homeView = leoHomeView;
        this.downloadType = i;
    }

    @Override
    public final void run() {
        try {
            String urlStr;
            String key = PreferenceManager.getDefaultSharedPreferences(this.homeView.mContext).getString("key", "null");
            String language = Locale.getDefault().getLanguage();
            String version = Integer.toString(this.homeView.mContext.getPackageManager().getPackageInfo(this.homeView.mContext.getPackageName(), 0).versionCode);
            // The string "null" is the default returned when no key is stored, and in that case
            // the key parameter is left out of the URL.
            if ("null".equals(key)) {
                urlStr = "http://api.hotlist.example/trends/hotvideos?lang=" + language + "&version=" + version;
            } else {
                urlStr = "http://api.hotlist.example/trends/hotvideos?lang=" + language + "&version=" + version + "&key=" + key;
            }
            this.homeView.mNetworkTimer = new Timer();
            this.homeView.mNetworkTimer.schedule(new FetchTimeoutTask(this), 14000);
            this.homeView.downLoadFile(urlStr, "video.file", this.homeView.mContext, downloadType);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
