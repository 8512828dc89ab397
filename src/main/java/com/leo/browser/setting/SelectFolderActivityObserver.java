/*
 * Holds the folder-selection screen as a content observer and keeps the default change callback.
 */
package com.leo.browser.setting;

import android.database.ContentObserver;
import android.os.Handler;

final class SelectFolderActivityObserver extends ContentObserver {
    final SelectFolderActivity activity;

    SelectFolderActivityObserver(SelectFolderActivity a, Handler h) {
        super(h);
        activity = a;
    }
}
