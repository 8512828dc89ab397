package com.leo.browser.framework;

import android.os.Handler;
import android.os.Message;

/**
 * Gets the message downloadFile sends when it ends (arg1 = site position, obj = file name) and
 * creates the launcher shortcut with that icon file.
 */
final class TabMessageHandler extends Handler {
    final BrowserTab tab;

    TabMessageHandler(BrowserTab tab) {
        this.tab = tab;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        tab.createShortcut(message.arg1, (String) message.obj);
    }
}
