/*
 * Gives the settings screen a content observer reference and does not override the change
 * callback.
 */
package com.leo.browser.setting;

import android.database.ContentObserver;
import android.os.Handler;

final class SettingActivityObserver extends ContentObserver {
    final SettingActivity activity;

    SettingActivityObserver(SettingActivity a, Handler h) {
        super(h);
        activity = a;
    }
}
