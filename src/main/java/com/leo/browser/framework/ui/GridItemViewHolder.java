/*
 * Holds one grid cell's views. GridMenuAdapter.getView finds them once and reuses them through the
 * cell's tag.
 */
package com.leo.browser.framework.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class GridItemViewHolder {
    ImageView addIcon;
    ImageView badgeIcon;
    ImageView deleteIcon;
    ImageView icon;
    ImageView privacyIcon;
    TextView title;
    final GridMenuAdapter adapter;

    GridItemViewHolder(GridMenuAdapter adapter) {
        this.adapter = adapter;
    }
}
