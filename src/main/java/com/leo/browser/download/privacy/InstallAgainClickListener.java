/*
 * Button handler for the dialog shown when the companion app is missing: it dismisses the dialog,
 * launches the installer again and marks an install as in progress.
 */
package com.leo.browser.download.privacy;

import android.content.DialogInterface;

final class InstallAgainClickListener implements
        android.content.DialogInterface.OnClickListener {
    final PrivacyGuardInstallCheckRunnable parent;

    InstallAgainClickListener(PrivacyGuardInstallCheckRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        PrivacyGuardManager.getInstance().installPrivacyGuard();
        PrivacyGuardManager.getInstance().installInProgress = true;
    }

}
