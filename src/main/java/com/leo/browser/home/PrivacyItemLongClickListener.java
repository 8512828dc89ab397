/*
 * Tells the adapter's DragEventListener that a privacy cell was long-pressed, without passing its
 * position, and returns false so the press is reported as unhandled.
 */
package com.leo.browser.home;

import android.view.View;

final class PrivacyItemLongClickListener implements View.OnLongClickListener {

    final PrivacyDragAdapter adapter;

    private int position;

    public PrivacyItemLongClickListener(PrivacyDragAdapter adapter, int index) {

        this.adapter = adapter;
        this.position = index;

    }

    @Override
    public boolean onLongClick(View v) {
        adapter.actionListener.onLongClicked();
        return false;
    }

}
