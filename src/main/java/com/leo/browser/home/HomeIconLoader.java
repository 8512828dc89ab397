/*
 * Pairs one grid item and its image view with a FolderBitmapTask built around this loader, and
 * runs that task on the adapter's shared executor when execute is called.
 */
package com.leo.browser.home;

import android.os.AsyncTask;
import android.widget.ImageView;

import com.leo.browser.home.hotvideo.DownloadInfo;

final class HomeIconLoader {

    final HomeGridAdapter owner;

    private AsyncTask task;

    DownloadInfo item;

    ImageView icon;

    public HomeIconLoader(HomeGridAdapter adapter, DownloadInfo info, ImageView imageview) {

        this.owner = adapter;

        this.task = new FolderBitmapTask(this);

        this.item = info;
        this.icon = imageview;

    }

    public final void execute() {
        // The task is built once in the constructor, and an AsyncTask can be executed only once,
        // so each loader supports a single execute call.
        this.task.executeOnExecutor(owner.executor);
    }

}
