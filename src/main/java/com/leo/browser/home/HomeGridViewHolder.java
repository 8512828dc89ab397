/*
 * Holds the views of one privacy-grid cell (layout, icon, hide toggle, add icon, title) and the
 * SelectSiteGridAdapter that made it.
 */
package com.leo.browser.home;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class HomeGridViewHolder {
    RelativeLayout parent;
    ImageView icon;
    ImageView hideIcon;
    ImageView addIcon;
    TextView title;
    final SelectSiteGridAdapter adapter;

    HomeGridViewHolder(SelectSiteGridAdapter selectSiteGridAdapter) {
        this.adapter = selectSiteGridAdapter;
    }
}
