package com.leo.browser.framework;

import android.view.View;

import com.leo.browser.util.BrowserUtils;

/**
 * "Add" in the add-shortcut popup: closes it and downloads the site's icon on a worker thread.
 * downloadFile then hands the file to TabMessageHandler, which creates the launcher shortcut.
 */
final class ShortcutConfirmClickListener implements View.OnClickListener, Runnable {
    final BrowserTab tab;
    final String url;
    final int index;

    ShortcutConfirmClickListener(BrowserTab tab, String url, int index) {
        this.tab = tab;
        this.url = url;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        tab.popupWindow.dismiss();
        new Thread(this).start();
    }

    @Override
    public final void run() {
        try {
            tab.downloadFile(BrowserUtils.getIconUri(url).toString(), "shortcut_icon_" + index + ".png", index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
