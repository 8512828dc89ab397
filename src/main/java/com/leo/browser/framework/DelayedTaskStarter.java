/*
 * Runnable that opens a promotion window when run; BrowserTab.loadUrl posts it with a 500 ms delay
 * once the app's image exists.
 */
package com.leo.browser.framework;

import com.leo.browser.data.PromoteManager;

final class DelayedTaskStarter implements Runnable {
    final BrowserTab owner;
    final PromoteManager task;

    DelayedTaskStarter(BrowserTab owner, PromoteManager task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        task.showPromoteWindow();
    }
}
