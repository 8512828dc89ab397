/*
 * When run, this calls clearDownloadIconAnimation on the address bar it was built with.
 */
package com.leo.browser.framework.ui;

final class ClearDownloadIconRunnable implements Runnable {
    final AddressBarView addressBar;

    ClearDownloadIconRunnable(AddressBarView addressBar) {
        this.addressBar = addressBar;
    }

    @Override
    public final void run() {
        this.addressBar.clearDownloadIconAnimation();
    }
}
