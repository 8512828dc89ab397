/*
 * Runs after a grid reorder at a given position. It clears edit status when getHasCannotBeDelete
 * returns zero, and refreshes the adapter when the position is second to last. It always resets
 * AppConstants.isNightMode, the flag that onItemDelete sets.
 */
package com.leo.browser.home;

import com.leo.browser.app.AppConstants;
import com.leo.common.callback.ReorderCallback;

final class DragFinishCallback implements ReorderCallback {
    final int position;
    final LeoHomeView homeView;

    DragFinishCallback(LeoHomeView leoHomeView, int i) {
        this.homeView = leoHomeView;
        this.position = i;
    }

    @Override
    public final void onReorderFinished() {
        if (this.homeView.getHasCannotBeDelete() == 0) {
            this.homeView.clearWebItemDataEditStatus();
        }
        if (this.position == this.homeView.mWebItemList.size() - 2) {
            this.homeView.mDragAdapter.notifyDataSetChanged();
        }
        AppConstants.isNightMode = false;
    }
}
