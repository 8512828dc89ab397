/*
 * Runnable that AddShortcutJavaScript queues on the UI thread. It packs the address, title, type
 * and description into a DownloadInfo and posts it as a sticky HomeHolder event on the activity's
 * eventBus. A ShortcutResultCallback attached to the event reports the result back.
 */
package com.leo.browser.addshortcut;

import com.leo.browser.event.HomeHolder;
import com.leo.browser.home.hotvideo.DownloadInfo;

final class ShortcutTask implements Runnable {
    final String url;
    final String title;
    final int type;
    final String description;
    final AddShortcutActivity activity;

    ShortcutTask(AddShortcutActivity addShortcutActivity, String url, String title, int type, String description) {
        activity = addShortcutActivity;
        this.url = url;
        this.title = title;
        this.type = type;
        this.description = description;
    }

    @Override
    public final void run() {
        DownloadInfo download = new DownloadInfo();
        download.url = url;
        download.referer = title;
        download.errorCode = type;
        // A null description, which addUrlFromInput passes, becomes an empty name.
        download.name = description == null ? "" : description;
        // activity.eventBus is assigned in onCreate, which runs before any page or tab can call
        // the bridge.
        activity.eventBus.postSticky(new HomeHolder(download, new ShortcutResultCallback(this)));
    }
}
