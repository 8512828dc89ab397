package com.leo.browser.addshortcut;

import android.webkit.WebChromeClient;

/**
 * The add-shortcut page's chrome client; the page needs no more than the default behaviour.
 */
final class ShortcutChromeClient extends WebChromeClient {
    final AddShortcutActivity activity;

    ShortcutChromeClient(AddShortcutActivity activity) {
        this.activity = activity;
    }
}
