/*
 * A ContentObserver that keeps a reference to a NotifiationSearchShortcutActivity, with change
 * callbacks delivered through the supplied Handler.
 */
package com.leo.browser.setting;

import android.database.ContentObserver;
import android.os.Handler;

final class NotifySearchContentObserver extends ContentObserver
{
    final NotifiationSearchShortcutActivity activity;

    NotifySearchContentObserver(NotifiationSearchShortcutActivity notifiationsearchshortcutactivity, Handler handler)
    {
        super(handler);
        activity = notifiationsearchshortcutactivity;
    }
}
