/*
 * On each content change, reads the unfinished download count and sends it to the address bar,
 * both as an animated label and as a number, and to the home view.
 */
package com.leo.browser.app;

import android.database.ContentObserver;
import android.os.Handler;

import com.leo.browser.download.DownloadManager;

final class DownloadCountObserver extends ContentObserver {
    final LeoBrowserActivity activity;

    DownloadCountObserver(LeoBrowserActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public final void onChange(boolean arg0) {
        super.onChange(arg0);
        int downloading = DownloadManager.getInstance(activity.getApplicationContext()).getUnfinishedCount();
        // Caps the label text: 5 gives "5", while 99 or 120 give "99+".
        String count = downloading >= 99 ? new StringBuilder().append("99+").toString()
                : new StringBuilder().append(downloading).toString();
        activity.addressBar.makeDownloadIconAnimation(count);
        activity.addressBar.notifyDownloadCount(downloading);
        BrowserViewManager.getInstance().getViewController().getHomeView()
                .notifyDownloadCount(downloading);
    }
}
