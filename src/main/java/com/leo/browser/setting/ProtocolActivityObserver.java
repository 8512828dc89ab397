/*
 * Holds the protocol screen as a content observer with the default change handling.
 */
package com.leo.browser.setting;

import android.database.ContentObserver;
import android.os.Handler;

final class ProtocolActivityObserver extends ContentObserver {
    final ProtocolActivity activity;

    ProtocolActivityObserver(ProtocolActivity a, Handler h) {
        super(h);
        activity = a;
    }
}
