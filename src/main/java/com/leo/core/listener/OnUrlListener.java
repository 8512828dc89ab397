package com.leo.core.listener;

/**
 * Receives a URL to open.
 */
public interface OnUrlListener {
    void onUrl(String url);
}
