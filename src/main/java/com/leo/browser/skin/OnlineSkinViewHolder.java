/*
 * Holds the child views of one online skin grid cell, looked up once when the cell is inflated and
 * kept as its tag so recycled cells reuse them.
 */
package com.leo.browser.skin;

import android.widget.ImageView;
import android.widget.TextView;

final class OnlineSkinViewHolder {
    private OnlineSkinViewHolder(SkinFragment skinfragment) {
        fragment = skinfragment;
    }

    OnlineSkinViewHolder(SkinFragment skinfragment, byte byte0) {
        this(skinfragment);
    }

    final SkinFragment fragment;
    ImageView skinImage;
    ImageView downloadImage;
    TextView skinName;
    ImageView downloadButton;
    ImageView newIcon;
    ImageView loadFailedIcon;
    ImageView completeIcon;
}
