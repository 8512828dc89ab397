/*
 * Runnable bound to a multi-window screen; its run only tests whether the listener field is set.
 */
package com.leo.browser.framework.ui;

final class ShowListenerCheck implements Runnable {
    final MultiWindowScreenView screen;

    ShowListenerCheck(MultiWindowScreenView view) {
        screen = view;
    }

    @Override
    public final void run() {
        if (screen.mMulticWindowListener != null) {
            ;
        }
    }
}
