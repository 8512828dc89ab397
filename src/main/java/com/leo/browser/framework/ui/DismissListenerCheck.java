/*
 * Runnable bound to a multi-window screen; its run only tests whether the screen's multi-window
 * listener field is set.
 */
package com.leo.browser.framework.ui;

final class DismissListenerCheck implements Runnable {
    final MultiWindowScreenView screen;

    DismissListenerCheck(MultiWindowScreenView view) {
        screen = view;
    }

    @Override
    public final void run() {
        if (screen.mMulticWindowListener != null) {
            ;
        }
    }
}
