/*
 * A one-shot pre-draw hook that animates the drag view's cells from dragSrcPosition to
 * dragPosition just before the next frame, then removes itself.
 */
package com.leo.browser.home;

import android.view.ViewTreeObserver;

final class ReorderPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final PrivacyDragView view;

    final ViewTreeObserver observer;

    ReorderPreDrawListener(PrivacyDragView dragGrid, ViewTreeObserver viewTreeObserver) {
        view = dragGrid;
        observer = viewTreeObserver;
    }

    @Override
    public boolean onPreDraw() {
        observer.removeOnPreDrawListener(this);
        // Both positions are read when the frame is about to draw, not when the listener was
        // created.
        view.animateReorder(view.dragSrcPosition, view.dragPosition);
        return true;
    }

}
