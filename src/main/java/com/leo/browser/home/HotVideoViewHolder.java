/*
 * Holds one grid cell's thumbnail, text views and clickable parent layout, so HotVideoAdapter can
 * rebind recycled cells without looking views up again.
 */
package com.leo.browser.home;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class HotVideoViewHolder {

    final HotVideoAdapter adapter;
    public ImageView thumbnail;
    public TextView titleView;
    public TextView viewCountView;
    public TextView viewTimeView;
    public LinearLayout parentLayout;

    public HotVideoViewHolder(HotVideoAdapter adapter) {
        this.adapter = adapter;
    }
}
