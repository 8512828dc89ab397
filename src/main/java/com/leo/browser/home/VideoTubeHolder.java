/*
 * Caches the icon, title, badge and parent views of one video grid cell, with a reference back to
 * the adapter that created it.
 */
package com.leo.browser.home;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class VideoTubeHolder {
  final VideoTubeAdapter adapter;

    public ImageView icon;
    public TextView title;
  
    public ImageView redBadge;

    public RelativeLayout parent;
    public VideoTubeHolder(VideoTubeAdapter videoTubeAdapter) {
        this.adapter=videoTubeAdapter;
    }
}
