/*
 * Runs once, just before the next frame after a drop, to animate the cells from the dropped
 * position to one past the last visible position, then reports the reorder as finished and ends
 * the drag.
 */
package com.leo.browser.home;

import android.view.ViewTreeObserver;

import com.leo.common.callback.ReorderCallback;

final class DropPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final PrivacyDragView view;

    final ViewTreeObserver observer;

    final int position;

    final ReorderCallback callback;

    DropPreDrawListener(PrivacyDragView dragGrid, ViewTreeObserver viewTreeObserver, int index, ReorderCallback reorderCallback) {
        view = dragGrid;
        observer = viewTreeObserver;
        this.position = index;
        this.callback = reorderCallback;
    }

    @Override
    public boolean onPreDraw() {
        // Removing itself first keeps this from running again on every later frame.
        observer.removeOnPreDrawListener(this);
        view.animateReorder(position, view.getLastVisiblePosition() + 1);

        callback.onReorderFinished();
        view.stopDrag();
        return true;
    }

}
