package com.leo.common.callback;

/**
 * Told when a download asked for in the download dialog has started.
 */
public interface DownloadCallback {
    void onDownloadStarted();
}
