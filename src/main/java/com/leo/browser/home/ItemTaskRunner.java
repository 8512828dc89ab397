/*
 * Holds a DownloadInfo together with a FolderIconLoader built on this runner. execute starts that
 * loader on the home view's TASK_EXECUTOR.
 */
package com.leo.browser.home;

import android.os.AsyncTask;

import com.leo.browser.home.hotvideo.DownloadInfo;

final class ItemTaskRunner {
    final LeoHomeView homeView;
	private AsyncTask task;
    DownloadInfo item;
    
    public ItemTaskRunner(LeoHomeView homeView, DownloadInfo item) {
        this.homeView = homeView;
        this.task = new FolderIconLoader(this);
        this.item = item;
    }
    
    public final void execute() {
        task.executeOnExecutor(homeView.TASK_EXECUTOR);
    }

}
