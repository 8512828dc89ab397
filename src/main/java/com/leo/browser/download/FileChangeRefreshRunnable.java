/*
 * Runs on the UI thread for DownloadFileObserver and recomputes the fragment's storage capacity
 * display.
 */
package com.leo.browser.download;

final class FileChangeRefreshRunnable implements Runnable {
    final DownloadFileObserver observer;

    FileChangeRefreshRunnable(DownloadFileObserver observer) {
        this.observer = observer;
    }

    @Override
    public final void run() {
        
        observer.fragment.updateCapacity();
    }
}
