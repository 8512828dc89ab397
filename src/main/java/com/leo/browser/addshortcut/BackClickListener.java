/*
 * Handles the title bar's back button: it steps back in the WebView history when it can, and
 * otherwise closes AddShortcutActivity.
 */
package com.leo.browser.addshortcut;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final AddShortcutActivity activity;

    BackClickListener(AddShortcutActivity addShortcutActivity) {
        activity = addShortcutActivity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
    }
}
