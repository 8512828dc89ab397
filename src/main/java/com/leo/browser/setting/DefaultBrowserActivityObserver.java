/*
 * Keeps a reference to the default-browser screen as a content observer, leaving the change
 * callback at its default.
 */
package com.leo.browser.setting;

import android.database.ContentObserver;
import android.os.Handler;

final class DefaultBrowserActivityObserver extends ContentObserver {
    final DefaultBrowserActivity activity;

    DefaultBrowserActivityObserver(DefaultBrowserActivity a, Handler h) {
        super(h);
        activity = a;
    }
}
