/*
 * Forwards a long press on a home grid cell to the adapter's imageLoader, along with the cell's
 * position.
 */
package com.leo.browser.home;

import android.view.View;

final class HomeTileLongClickListener implements View.OnLongClickListener {

    final HomeGridAdapter owner;

    private int position;

    public HomeTileLongClickListener(HomeGridAdapter adapter, int index) {
        this.owner = adapter;

        this.position = index;

    }

    @Override
    public boolean onLongClick(View v) {

        owner.imageLoader.onItemLongClick(position);
           
        // Returning false reports the long press to the view as unhandled.
        return false;
    }

}
