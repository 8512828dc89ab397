/*
 * One-shot pre-draw hook that finishes a reorder drag. On the next frame it removes itself,
 * animates the grid from the given position, tells the callback the reorder is done, then stops
 * the drag.
 */
package com.leo.browser.home;

import android.view.ViewTreeObserver;

import com.leo.common.callback.ReorderCallback;

/**
 * 绘制前执行重排动画,回调后结束拖动.
 */
final class ReorderStopPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final ViewTreeObserver observer;
    final int position;
    final ReorderCallback callback;
    final DragGridView gridView;

    ReorderStopPreDrawListener(DragGridView dragGridView,
            ViewTreeObserver viewobserver, int i,
            ReorderCallback reorderCallback) {
        this.gridView = dragGridView;
        this.observer = viewobserver;
        this.position = i;
        this.callback = reorderCallback;
    }

    @Override
    public final boolean onPreDraw() {
        observer.removeOnPreDrawListener(this);
        // The end position is one past the last visible item.
        gridView.animateReorder(position,
                this.gridView.getLastVisiblePosition() + 1);
        // The callback is notified before stopDrag, so it runs while the grid is still in its drag
        // state.
        this.callback.onReorderFinished();
        gridView.stopDrag();
        return true;
    }
}
