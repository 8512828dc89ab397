/*
 * Caches the child views of one grid cell, stored as the cell's tag, so reused cells skip
 * findViewById lookups.
 */
package com.leo.browser.home;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class GridItemViewHolder {
    LinearLayout itemInfo;
    RelativeLayout parentLayout;
    ImageView iconView;
    ImageView deleteView;
    TextView titleView;
    TextView urlView;
    
    final MostVisitedGridAdapter adapter;
    
    GridItemViewHolder(MostVisitedGridAdapter adapter) {
        this.adapter = adapter;
    }
}
