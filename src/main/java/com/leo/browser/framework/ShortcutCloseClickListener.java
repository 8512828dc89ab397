package com.leo.browser.framework;

import android.view.View;

import com.leo.browser.setting.BrowserSettings;

/**
 * The close icon of the add-shortcut popup: closes it and never prompts for this site again.
 */
final class ShortcutCloseClickListener implements View.OnClickListener {
    final BrowserTab tab;
    final String url;

    ShortcutCloseClickListener(BrowserTab tab, String url) {
        this.tab = tab;
        this.url = url;
    }

    @Override
    public final void onClick(View v) {
        BrowserSettings.getInstance().markShortcutPrompted(url);
        tab.popupWindow.dismiss();
    }
}
