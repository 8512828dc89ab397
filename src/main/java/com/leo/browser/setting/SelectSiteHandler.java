/*
 * Message handler for the select-site screen. Message 1 downloads the hide archive on a new
 * thread, and message 2 refreshes the list.
 */
package com.leo.browser.setting;

import android.os.Handler;
import android.os.Message;

final class SelectSiteHandler extends Handler {
    final SelectSiteActivity activity;

    SelectSiteHandler(SelectSiteActivity a) {
        activity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            // msg.obj must be a String path; the download runs off the handler's thread.
            new Thread(new HideFileRunnable(this, (String) msg.obj)).start();
        } else if (msg.what == 2) {
            // Other message codes fall through and are ignored.
            activity.listAdapter.notifyDataSetChanged();
        }
    }
}
