package com.leo.browser.download;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.leo.browser.framework.ui.RoundProgressBar;

/**
 * Holds the row views of one download item so the adapter can reuse them; owner ties it to its
 * DownloadTaskAdapter.
 */
final class DownloadViewHolder {
    final DownloadTaskAdapter owner;
    ImageView iconView;
    TextView nameText;
    TextView sizeText;
    ImageView statusIcon;
    TextView statusText;
    ImageView pauseButton;
    ImageView deleteButton;
    RoundProgressBar progressBar;
    LinearLayout container;
    View root;

    private DownloadViewHolder(DownloadTaskAdapter owner) {
        this.owner = owner;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    DownloadViewHolder(DownloadTaskAdapter owner, byte unused) {
        this(owner);
    }

}
