/*
 * Stand-in for the UI listener of the maker's LeoAgent update engine: the app's update screen
 * registers one with UpdateEngine.setUi and is told of states and download progress through it.
 */
package com.leo.analytics.update;

public interface UpdateUi {
    /** state: UpdateEngine.STATE_*; param: the update mode. */
    void onStateChanged(int state, int param);

    void onProgress(int doneBytes, int totalBytes);
}
