/*
 * Each run creates a new ItemTaskRunner for the stored home view and item and calls execute on it,
 * so repeated runs start separate runners.
 */
package com.leo.browser.home;

import com.leo.browser.home.hotvideo.DownloadInfo;

final class WebItemTaskRunnable implements Runnable{
    final DownloadInfo item;
    final LeoHomeView homeView;

    WebItemTaskRunnable(LeoHomeView leoHomeView, DownloadInfo downloadInfo) {
        this.homeView = leoHomeView;
        this.item = downloadInfo;
    }

    @Override
    public final void run() {
        ItemTaskRunner runner = new ItemTaskRunner(this.homeView, this.item);
        runner.execute();
    }
}
