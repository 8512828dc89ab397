/*
 * Click listener tied to one adapter position. A click on a view whose id is the cell's parent
 * layout forwards that position to the adapter's item click listener; other ids are ignored.
 */
package com.leo.browser.home;

import android.view.View;

import com.cool.pro.coolbrowser.R;

public final class HotVideoClickListener implements android.view.View.OnClickListener {

    private int position;
    final HotVideoAdapter adapter;

    public HotVideoClickListener(HotVideoAdapter hotVideoAdapter, int position1) {
        this.adapter = hotVideoAdapter;
        position = position1;
    }

    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.parent:
                adapter.itemClickListener.onPositionClick(position);
                break;
        }
    }
}
