package com.leo.core.callback;

import android.widget.ImageView;

/**
 * A click on a video-tube tile, with the tile's icon view.
 */
public interface VideoTubeCallback {
    void onItemClick(int position, ImageView icon);
}
