/*
 * Button handler for the post-install hint dialog that only dismisses it; the hiding work runs in
 * the dialog's dismiss listener.
 */
package com.leo.browser.download.privacy;

import android.content.DialogInterface;

final class InstallHintDismissListener implements android.content.DialogInterface.OnClickListener {
    final PrivacyGuardInstallCheckRunnable parent;

    InstallHintDismissListener(PrivacyGuardInstallCheckRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
