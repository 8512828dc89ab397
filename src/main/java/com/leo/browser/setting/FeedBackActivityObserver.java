/*
 * Gives the feedback screen a content observer reference and keeps the default change handling.
 */
package com.leo.browser.setting;

import android.database.ContentObserver;
import android.os.Handler;

final class FeedBackActivityObserver extends ContentObserver {
    final FeedBackActivity activity;

    FeedBackActivityObserver(FeedBackActivity a, Handler h) {
        super(h);
        activity = a;
    }
}
