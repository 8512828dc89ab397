/*
 * Switches the DownloadActivity list into edit mode on a long press, redraws the rows, and swaps
 * the title bar icon for its text option.
 */
package com.leo.browser.download;

import android.view.View;

final class EditModeLongClickListener implements View.OnLongClickListener {
    final DownloadAdapter adapter;
    
    EditModeLongClickListener(DownloadAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public final boolean onLongClick(View v) {
        // Only turns edit mode on; a long press while already editing does nothing.
        if (!adapter.activity.editMode) {
            adapter.activity.editMode = !adapter.activity.editMode;
            adapter.activity.adapter.notifyDataSetChanged();
            adapter.activity.titleBar.setOptionImage1Visibility(View.GONE);
            adapter.activity.titleBar.setOptionTextVisibility(View.VISIBLE);
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
