/*
 * Long-press handler for download rows that forwards the event to the fragment's listener when one
 * is set.
 */
package com.leo.browser.download;

import android.view.View;

final class DownloadLongClickListener implements
        View.OnLongClickListener {
    final DownloadTaskAdapter holder;
    
    DownloadLongClickListener(DownloadTaskAdapter holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View v) {
    
        if (holder.fragment.listener != null) {
            holder.fragment.listener.onItemLongClick();
        }
        // Returning false leaves the long press unconsumed, so other long-click handling still
        // runs.
        return false;
        
    }

}
