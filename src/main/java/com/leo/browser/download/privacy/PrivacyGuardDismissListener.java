/*
 * Runs whenever the post-install hint dialog closes, whatever closed it. Each selected path is
 * mapped through the download manager's getFinishedPath. For each usable result, the file is
 * hidden and a broadcast tells other components about the change.
 */
package com.leo.browser.download.privacy;

import android.content.DialogInterface;
import android.content.Intent;

import com.leo.browser.app.LeoApplication;
import com.leo.browser.download.DownloadManager;

import java.util.Iterator;

final class PrivacyGuardDismissListener implements
        android.content.DialogInterface.OnDismissListener {

    final PrivacyGuardInstallCheckRunnable parent;
    final DownloadManager helper;

    PrivacyGuardDismissListener(PrivacyGuardInstallCheckRunnable parent,
            DownloadManager helper) {
        this.parent = parent;
        this.helper = helper;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {

        // Selected paths come from the shared singleton, not from the parent runnable.
        for (Iterator iterator = PrivacyGuardManager.getInstance()
                .getSelectedPaths().iterator(); iterator.hasNext();) {
            String path = (String) iterator.next();
            String filtPath = helper.getFinishedPath(path);
            // A null or empty result means there is no file to hide, so this path is skipped.
            if (filtPath == null || "".equals(filtPath)) {
                continue;
            }

            PrivacyGuardManager.getInstance().hideVideoFile(filtPath);
            Intent broadcast = new Intent();
            // Receivers recognise the change by this action, extra_pg_change set to 1 and the
            // file's path before hiding.
            broadcast.setAction("com.leo.browser.pg.changeType");
            broadcast.putExtra("extra_pg_change", 1);
            broadcast.putExtra("path", filtPath);
            LeoApplication.getInstance().getApplicationContext().sendBroadcast(broadcast);
        }
    }
}
