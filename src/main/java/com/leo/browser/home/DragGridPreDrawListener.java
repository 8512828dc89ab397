/*
 * One-shot pre-draw hook. On the next frame it unregisters itself, then asks the DragGridView to
 * animate items from the drag source position to the current drag position.
 */
package com.leo.browser.home;

import android.view.ViewTreeObserver;

final class DragGridPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final ViewTreeObserver observer;
    final DragGridView gridView;

    DragGridPreDrawListener(DragGridView dragGridView,
                                   ViewTreeObserver viewobserver) {
        this.gridView = dragGridView;
        this.observer = viewobserver;
    }

    @Override
    public final boolean onPreDraw() {
        // Removed first, so the animation runs once and not on every later frame.
        observer.removeOnPreDrawListener(this);
        gridView.animateReorder(gridView.dragSrcPosition, gridView.dragPosition);
        return true;
    }
}
