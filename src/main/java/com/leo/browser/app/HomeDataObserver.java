/*
 * ContentObserver that rebuilds the home view's data whenever the watched content changes.
 * onChange is delivered through the Handler passed to the constructor.
 */
package com.leo.browser.app;

import android.database.ContentObserver;
import android.os.Handler;

final class HomeDataObserver extends ContentObserver {
    final LeoBrowserActivity activity;

    HomeDataObserver(LeoBrowserActivity parent, Handler handler) {
        super(handler);
        this.activity = parent;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        activity.browserController.getHomeView().initHomeData();
    }
}
