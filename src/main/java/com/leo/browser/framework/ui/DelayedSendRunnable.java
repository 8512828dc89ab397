/*
 * Waits about 10 ms on the calling thread, then sends empty message 0 to the pass-code view's
 * handler, so PassCodeHandler's work runs on the handler's thread.
 */
package com.leo.browser.framework.ui;

final class DelayedSendRunnable implements Runnable {
    final LeoPassCodeTextView passCodeView;

    private DelayedSendRunnable(LeoPassCodeTextView passCodeView) {
        this.passCodeView = passCodeView;
    }

    /**
     * The byte argument is ignored and only selects this constructor.
     */
    DelayedSendRunnable(LeoPassCodeTextView passCodeView, byte b) {
        this(passCodeView);
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.passCodeView.handler.sendEmptyMessage(0);
    }
}
