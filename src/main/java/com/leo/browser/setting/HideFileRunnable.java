/*
 * Runs on a worker thread started by the select-site handler and downloads the hide archive from
 * the given path into the file name "hide.file". An IOException is printed and the task ends.
 */
package com.leo.browser.setting;

import java.io.IOException;

final class HideFileRunnable implements Runnable {
    final SelectSiteHandler handler;
    final String path;

    HideFileRunnable(SelectSiteHandler handler, String path) {
        this.handler = handler;
        this.path = path;
    }

    public void run() {
        try {
            handler.activity.downloadHideArchive(path, "hide.file");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
