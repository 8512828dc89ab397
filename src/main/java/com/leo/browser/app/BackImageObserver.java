/*
 * ContentObserver that, on each change it is told of, refreshes the activity's skin and then
 * reloads the home view's background image.
 */
package com.leo.browser.app;

import android.database.ContentObserver;
import android.os.Handler;

final class BackImageObserver extends ContentObserver {

    final LeoBrowserActivity activity;

    BackImageObserver(LeoBrowserActivity mainactivity, Handler handler) {
        super(handler);
        activity = mainactivity;
    }

    @Override
    public final void onChange(boolean change) {
        super.onChange(change);
        activity.refreshSkin();
        activity.browserController.getHomeView().initBackImage();
    }
}
