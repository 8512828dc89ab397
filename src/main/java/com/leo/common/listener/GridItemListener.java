package com.leo.common.listener;

/**
 * Clicks and checked-count changes in the downloaded-images grid.
 */
public interface GridItemListener {
    void onItemClick(int position);

    void onCheckedCountChanged(int count);
}
