/*
 * Watches one directory and, when a file is created or deleted in it, asks the fragment to
 * recompute storage capacity on the UI thread; all other events are ignored.
 */
package com.leo.browser.download;

import android.os.FileObserver;

public final class DownloadFileObserver extends FileObserver {
    final DownloadDataFragment fragment;

	public DownloadFileObserver(DownloadDataFragment fragment, String path) {
        super(path);
        this.fragment = fragment;
    }

    @Override
    public final void onEvent(int event, String path) {
        switch (event) {
            case FileObserver.CREATE:
            case FileObserver.DELETE:
            	// onEvent runs on the observer's own thread, so the refresh must be moved to the
            	// UI thread.
            	fragment.getActivity().runOnUiThread(new FileChangeRefreshRunnable(this));
                break;

            default:
                break;
        }
    }
}
