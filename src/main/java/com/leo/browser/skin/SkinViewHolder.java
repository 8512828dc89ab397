/*
 * Keeps the four child views of one grid cell, stored as the cell's tag so a recycled cell skips
 * the lookups; the byte argument only selects the package-visible constructor.
 */
package com.leo.browser.skin;

import android.widget.ImageView;
import android.widget.TextView;

final class SkinViewHolder {
    ImageView  previewImage, completeIcon, failedIcon;
    TextView   nameText;
    final LocalSkinFragment owner;

    private SkinViewHolder(LocalSkinFragment localSkinFragment) {
        owner = localSkinFragment;
    }

    SkinViewHolder(LocalSkinFragment localSkinFragment, byte unused) {
        this(localSkinFragment);
    }
}
