package com.leo.core.model;

import android.widget.ImageView;

/**
 * Actions on the cells of the home site grid, reported by its adapter.
 */
public interface DataProvider {
    void onItemClick(int position, ImageView icon);

    void onItemDelete(int position);

    void onPrivacyChanged(int position, String privacy);

    void onItemLongClick(int position);
}
