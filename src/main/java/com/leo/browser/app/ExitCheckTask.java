/*
 * Uses two BrowserSettings flags as a small state machine to show the privacy exit dialog once.
 * The first run only records that a URL was entered. A later run builds the dialog if needed,
 * marks the tip shown and posts ShowExitDialogTask to the progress bar's queue.
 */
package com.leo.browser.app;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.dialog.PrivacyExitDialog;
import com.leo.browser.setting.BrowserSettings;

final class ExitCheckTask implements Runnable {
    final LeoBrowserActivity activity;

    ExitCheckTask(LeoBrowserActivity parent) {
        activity = parent;
    }

    @Override
    public void run() {
        BrowserSettings.getInstance();
        // Example: run 1 sets the entered flag and stops, run 2 queues the dialog, and runs 3
        // onward do nothing because the tip flag is set.
        if (!BrowserSettings.isUrlEntered()) {
            BrowserSettings.getInstance();
            BrowserSettings.setUrlEntered();
        } else {
            BrowserSettings.getInstance();
            if (BrowserSettings.isUrlEntered()) {
                BrowserSettings.getInstance();
                if (!BrowserSettings.isExitTipShown()) {
                    // An existing pendingDialog is reused rather than rebuilt.
                    if (activity.pendingDialog == null) {
                        activity.pendingDialog = new PrivacyExitDialog(
                                activity, activity.getString(R.string.enter_url_exit_message));
                    }
                    BrowserSettings.getInstance();
                    // The tip is marked before the show is posted, so a repeat run cannot queue a
                    // second show.
                    BrowserSettings.setExitTipShown();
                    if (!activity.pendingDialog.isShowing()) {
                        activity.progressBar.post(new ShowExitDialogTask(this));
                    }
                }
            }
        }
    }
}
