/*
 * Dismiss listener that PassCodeSubmitListener puts on the password-set dialog; the dialog closing
 * by any route moves PassCodeActivity on through navigateNext.
 */
package com.leo.browser.setting;

import android.content.DialogInterface;

final class PassCodeDismissListener implements DialogInterface.OnDismissListener {

    final PassCodeSubmitListener listener;

    PassCodeDismissListener(PassCodeSubmitListener passcodesubmitlistener) {
        listener = passcodesubmitlistener;
    }

    @Override
    public final void onDismiss(DialogInterface dialoginterface) {
        listener.activity.navigateNext();
    }
}
