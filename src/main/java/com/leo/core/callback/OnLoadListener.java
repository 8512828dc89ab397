package com.leo.core.callback;

/**
 * Told when the local data has been loaded.
 */
public interface OnLoadListener {
    void onLoadSuccess();
}
