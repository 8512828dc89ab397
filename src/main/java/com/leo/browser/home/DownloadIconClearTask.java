/*
 * When the timer fires, it calls the home view's clearDownloadIconAnimation, and it keeps no state
 * beyond that view.
 */
package com.leo.browser.home;

import java.util.TimerTask;

final class DownloadIconClearTask extends TimerTask {
    final LeoHomeView homeView;

    DownloadIconClearTask(LeoHomeView leoHomeView) {
        this.homeView = leoHomeView;
    }

    @Override
    public final void run() {
        this.homeView.clearDownloadIconAnimation();
    }
}
