/*
 * Runnable that, when run, asks the PromotionConfig singleton to start its fetch on whatever
 * thread executes it.
 */
package com.leo.browser.app;

import com.leo.browser.data.PromotionConfig;

final class BackgroundCleanTask implements Runnable {
    final LeoBrowserActivity activity;

    BackgroundCleanTask(LeoBrowserActivity parent) {
        this.activity = parent;
    }

    @Override
    public void run() {
        PromotionConfig.getInstance().startFetch();
    }
}
