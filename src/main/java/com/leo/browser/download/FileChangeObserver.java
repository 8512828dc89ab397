/*
 * Watches a path for created or deleted entries. On either event it posts a capacity refresh to
 * the activity's UI thread, because FileObserver events arrive on a background thread.
 */
package com.leo.browser.download;

import android.os.FileObserver;

public final class FileChangeObserver extends FileObserver {
    final DownloadActivity activity;
    
    public FileChangeObserver(DownloadActivity activity, String path) {
        super(path);
        this.activity = activity;
    }

    @Override
    public void onEvent(int event, String path) {
        switch (event) {
            case FileObserver.CREATE:
            case FileObserver.DELETE:
                activity.runOnUiThread(new FileChangeRunnable(this));
                break;
            // Every other event type is ignored.
            default:
                break;
        }
    }

}
