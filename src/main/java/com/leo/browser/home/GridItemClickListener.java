/*
 * Routes clicks inside one most-visited grid cell to the adapter's callback, using the position
 * fixed at construction. The cell body opens the item unless the home view is in long-click mode,
 * and the delete image removes the item.
 */
package com.leo.browser.home;

import android.view.View;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.BrowserViewManager;

final class GridItemClickListener implements View.OnClickListener {
    final MostVisitedGridAdapter adapter;
    private int position;

    public GridItemClickListener(MostVisitedGridAdapter mostVisitedGridAdapter, int position) {
        adapter = mostVisitedGridAdapter;
        this.position = position;
    }

    public final void onClick(View view) {
        switch (view.getId()) {
        case R.id.parent_layout:
        case R.id.item_info:
            if (!((LeoHomeView) BrowserViewManager.getInstance().getViewController().getHomeView()).isLongClick) {
                this.adapter.itemCallback.onItemClick(this.position);
                return;
            }
            return;
        case R.id.delete_img:
            this.adapter.itemCallback.onItemDelete(this.position);
            return;
        default:
            return;
        }
    }
}
