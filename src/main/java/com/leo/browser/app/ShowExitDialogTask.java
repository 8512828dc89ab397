/*
 * Runnable that ExitCheckTask posts to show the dialog stored in the activity's pendingDialog.
 * That field must be non-null when it runs.
 */
package com.leo.browser.app;

final class ShowExitDialogTask implements Runnable {
    final ExitCheckTask parent;

    ShowExitDialogTask(ExitCheckTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.pendingDialog.show();
    }
}
