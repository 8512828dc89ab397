package com.leo.common.callback;

/**
 * Result of adding an item (a site tile or a shortcut) to the home grid.
 */
public interface ItemInfo {
    void onSuccess();

    void onFailure(String message);
}
