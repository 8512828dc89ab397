package com.leo.browser.home;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Cached child views of one grid cell, stored as its tag so recycled cells skip findViewById.
 */
final class HomeGridViewHolder {
    RelativeLayout parent;
    ImageView icon;
    ImageView hideIcon;
    ImageView addIcon;
    TextView title;
    final HomeGridAdapter3 adapter;

    HomeGridViewHolder(HomeGridAdapter3 homegridadapter3) {
        this.adapter = homegridadapter3;
    }
}
