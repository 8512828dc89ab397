/*
 * Holds a reference to the clean-data screen as a content observer; no change callback is
 * overridden, so notifications get the default handling.
 */
package com.leo.browser.setting;

import android.database.ContentObserver;
import android.os.Handler;

final class CleanDataActivityObserver extends ContentObserver {
    final CleanDataActivity activity;

    CleanDataActivityObserver(CleanDataActivity a, Handler h) {
        super(h);
        activity = a;
    }
}
