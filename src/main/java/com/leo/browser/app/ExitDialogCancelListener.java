/*
 * When the exit dialog is cancelled, resets its checkboxes.
 */
package com.leo.browser.app;

import android.content.DialogInterface;

final class ExitDialogCancelListener
        implements android.content.DialogInterface.OnCancelListener {

    final LeoBrowserActivity activity;

    ExitDialogCancelListener(LeoBrowserActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        activity.exitDialog.resetCheckboxes();
    }
}
