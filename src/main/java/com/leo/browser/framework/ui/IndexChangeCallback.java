package com.leo.browser.framework.ui;

/**
 * Callback interface notified with an integer index when the index changes.
 */
public interface IndexChangeCallback {
    void onIndexChanged(int i);
}
