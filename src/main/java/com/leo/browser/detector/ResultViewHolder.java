/*
 * Caches one result row's info text, size text and download button, so ResultAdapter can rebind a
 * recycled row without repeating view lookups.
 */
package com.leo.browser.detector;

import android.widget.ImageButton;
import android.widget.TextView;

public final class ResultViewHolder {

    public TextView infoView;
    public TextView sizeView;
    public ImageButton downloadButton;

    final ResultAdapter adapter;

    public ResultViewHolder(ResultAdapter adapter) {
        this.adapter = adapter;
    }
}
