/*
 * Per-row cache of the icon, URL, title and fill-button views, which SuggestionAdapter stores in
 * each row's tag so that recycled rows skip findViewById.
 */
package com.leo.browser.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class SuggestionViewHolder {

    ImageView icon;
    TextView url;
    TextView title;
    View fillButton;
    final LeoBrowserActivity activity;

    private SuggestionViewHolder(LeoBrowserActivity leobrowseractivity) {
        activity = leobrowseractivity;
    }

    SuggestionViewHolder(LeoBrowserActivity leobrowseractivity, byte byte0) {
        this(leobrowseractivity);
    }
}
