/*
 * Receives the content length fetched for one result row and writes it, formatted by
 * BrowserUtils.formatSize, into that row's size view.
 */
package com.leo.browser.detector;

import com.leo.browser.util.BrowserUtils;

final class SizeTextUpdater implements LengthListener {

    final ResultAdapter adapter;
    final ResultViewHolder holder;

    SizeTextUpdater(ResultAdapter adapter, ResultViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onLengthLoaded(long length) {
        holder.sizeView.getVisibility();
        holder.sizeView.setText(BrowserUtils.formatSize(length, 1));
    }
}
