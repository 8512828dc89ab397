/*
 * Holds a grid cell's icon, checkbox and thumbnail views, plus the ImageGridAdapter that owns the
 * cell.
 */
package com.leo.browser.download;

import android.widget.CheckBox;
import android.widget.ImageView;

final class ViewHolder {
    public ImageView icon;
    public CheckBox checkBox;
    public ImageView thumbnail;

    final ImageGridAdapter adapter;

    ViewHolder(ImageGridAdapter imageGridAdapter) {
        adapter = imageGridAdapter;
    }
}
