package com.leo.browser.home;

import android.os.Message;

import java.util.TimerTask;

/**
 * Runs 2.5 s after a refresh tap and asks the handler (what=5) to make the refresh button tappable
 * again.
 */
final class RefreshResetTask extends TimerTask {
    final LeoHomeView homeView;

    RefreshResetTask(LeoHomeView leoHomeView) {
        this.homeView = leoHomeView;
    }

    @Override
    public final void run() {
        if (homeView.mHandler != null) {
            Message message = homeView.mHandler.obtainMessage();
            message.what = 5;
            homeView.mHandler.sendMessage(message);
        }
    }
}
