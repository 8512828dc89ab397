/*
 * Consumes the back key only on its down event and only while the WebView can go back, so the
 * press moves through page history. In every other case it returns false and leaves the key to the
 * activity.
 */
package com.leo.browser.addshortcut;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener implements View.OnKeyListener {
    final AddShortcutActivity activity;

    BackKeyListener(AddShortcutActivity addShortcutActivity) {
        activity = addShortcutActivity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean dealed = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && activity.webView.canGoBack()) {
            activity.webView.goBack();
            dealed = true;
        }
        return dealed;
    }
}
