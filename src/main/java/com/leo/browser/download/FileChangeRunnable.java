/*
 * Runs on the UI thread to refresh the activity's storage capacity display after a file change.
 */
package com.leo.browser.download;

final class FileChangeRunnable implements Runnable {
    final FileChangeObserver observer;
    
    FileChangeRunnable(FileChangeObserver observer) {
        this.observer = observer;
    }
    
    @Override
    public final void run() {
        observer.activity.updateCapacity();
    }
}
