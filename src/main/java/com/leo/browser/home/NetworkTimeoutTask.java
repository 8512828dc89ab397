package com.leo.browser.home;

import android.os.Message;

import java.util.TimerTask;

/**
 * The refresh button's 14-second timeout: like FetchTimeoutTask, it reports what=2 when no result
 * has come back by then.
 */
final class NetworkTimeoutTask extends TimerTask {
    final LeoHomeView homeView;

    NetworkTimeoutTask(LeoHomeView leoHomeView) {
        this.homeView = leoHomeView;
    }

    @Override
    public final void run() {
        if (homeView.mHandler != null && homeView.mIsTimeOut) {
            Message message = homeView.mHandler.obtainMessage();
            message.what = 2;
            homeView.mHandler.sendMessage(message);
        }
        homeView.mIsTimeOut = true;
    }
}
