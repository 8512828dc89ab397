package com.leo.core.callback;

/**
 * Actions on the cells of the most-visited grid.
 */
public interface MostItemDataCallback {
    void onPositionSelected(int position);

    void onItemClick(int position);

    void onItemDelete(int position);
}
