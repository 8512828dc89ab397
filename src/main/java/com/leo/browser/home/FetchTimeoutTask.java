/*
 * Runs when the hot video fetch timer expires. If the home view has a handler and mIsTimeOut is
 * already true, it sends a message with what 2 to that handler, and then it sets mIsTimeOut to
 * true either way.
 */
package com.leo.browser.home;

import android.os.Message;

import java.util.TimerTask;

final class FetchTimeoutTask extends TimerTask {
    final HotVideoFetchTask fetchTask;

    FetchTimeoutTask(HotVideoFetchTask hotVideoFetchTask) {
        this.fetchTask = hotVideoFetchTask;
    }

    @Override
    public final void run() {
        if (!(this.fetchTask.homeView.mHandler == null || !this.fetchTask.homeView.mIsTimeOut)) {
            Message obtainMessage = this.fetchTask.homeView.mHandler.obtainMessage();
            obtainMessage.what = 2;
            this.fetchTask.homeView.mHandler.sendMessage(obtainMessage);
        }
        this.fetchTask.homeView.mIsTimeOut = true;
    }
}
