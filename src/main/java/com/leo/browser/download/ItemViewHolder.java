/*
 * Holds the child views of one download row for DownloadAdapter so they are looked up once and
 * reused.
 */
package com.leo.browser.download;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.leo.browser.framework.ui.RoundProgressBar;

final class ItemViewHolder {
    View view;
    TextView titleView;
    TextView sizeView;
    TextView speedView;
    RoundProgressBar progressBar;
    ImageView stateIcon;
    ImageView privacyIcon;
    final DownloadAdapter adapter;

    private ItemViewHolder(DownloadAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The extra byte parameter only selects this package-visible constructor; its value is
     * ignored.
     */
    ItemViewHolder(DownloadAdapter adapter, byte ignored) {
        this(adapter);
    }
}
