package com.leo.lib.callback;

import android.widget.ImageView;

/**
 * Actions on the cells of the private-sites drag grid.
 */
public interface DragEventListener {
    void onItemClick(int position, ImageView icon);

    void onItemDelete(int position);

    void onLongClicked();
}
