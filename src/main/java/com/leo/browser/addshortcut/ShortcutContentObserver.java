/*
 * Content observer tied to AddShortcutActivity that delivers callbacks on the Handler it is given;
 * the activity registers it on the skin URI.
 */
package com.leo.browser.addshortcut;

import android.database.ContentObserver;
import android.os.Handler;

final class ShortcutContentObserver extends ContentObserver {
    final AddShortcutActivity activity;

    ShortcutContentObserver(AddShortcutActivity
                                    shortcutActivity, Handler handler) {
        super(handler);
        activity = shortcutActivity;
    }
}
