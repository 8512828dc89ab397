/*
 * Thread that calls PromotionConfig.startFetch on its own thread once started; calling run
 * directly would fetch on the caller's thread.
 */
package com.leo.browser.app;

import com.leo.browser.data.PromotionConfig;

final class BackgroundCleanThread extends Thread {
    final LeoBrowserActivity activity;

    BackgroundCleanThread(LeoBrowserActivity parent) {
        activity = parent;
    }

    @Override
    public void run() {
        PromotionConfig.getInstance().startFetch();
    }

}
