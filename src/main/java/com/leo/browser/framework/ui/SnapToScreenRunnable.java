/*
 * Runnable that snaps the window flow, without animation, to the screen one before the stored
 * index.
 */
package com.leo.browser.framework.ui;

final class SnapToScreenRunnable implements Runnable {
    final MultiWindowScreenView screen;
    final int index;

    SnapToScreenRunnable(MultiWindowScreenView view, int position) {
        screen = view;
        index = position;
    }

    @Override
    public final void run() {
        // Example: index 3 snaps to screen 2, and index 0 passes -1.
        screen.mWindowFlow.snapToScreen(index - 1, false);
    }
}
