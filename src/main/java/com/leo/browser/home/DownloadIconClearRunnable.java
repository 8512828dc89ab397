/*
 * Stops any running animation on the home view's download icon, and does nothing while that icon
 * is still null.
 */
package com.leo.browser.home;

final class DownloadIconClearRunnable implements Runnable {
    final LeoHomeView homeView;

    DownloadIconClearRunnable(LeoHomeView leoHomeView) {
        this.homeView = leoHomeView;
    }

    @Override
    public final void run() {
        if (this.homeView.mDownloadIcon != null) {
            this.homeView.mDownloadIcon.clearAnimation();
        }
    }
}
