package com.leo.browser.framework;

/**
 * Told by {@link DataSyncHelper} when the user leaves the app with the home (or recent apps) key.
 */
public interface ActionCallback {
    void onHomeReset();
}
