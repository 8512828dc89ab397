/*
 * When run, this clears any animation set on the address bar's download icon.
 */
package com.leo.browser.framework.ui;

final class ClearDownloadIconAnimationRunnable implements Runnable {
    final AddressBarView addressBar;

    ClearDownloadIconAnimationRunnable(AddressBarView addressBar) {
        this.addressBar = addressBar;
    }

    @Override
    public final void run() {
        this.addressBar.mDownloadIcon.clearAnimation();
    }
}
