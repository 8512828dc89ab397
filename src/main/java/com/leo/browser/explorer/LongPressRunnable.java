/*
 * Runs the web view's long-press action at the listener's recorded touch-down coordinates, which
 * are read when it runs, not when it is created.
 */
package com.leo.browser.explorer;

final class LongPressRunnable implements Runnable {    //长按runnable
    final WebViewTouchListener target;

    LongPressRunnable(WebViewTouchListener target) {
        this.target = target;
    }

    @Override
    public final void run() {
        target.webView.longPressAction(target.downX, target.downY);
    }
}
