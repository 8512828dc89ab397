package com.leo.browser.setting;

import com.leo.browser.dialog.OkCallback;

final class PassCodeDialogCallback implements OkCallback {

    final PassCodeSubmitListener listener;

    PassCodeDialogCallback(PassCodeSubmitListener passcodesubmitlistener) {
        listener = passcodesubmitlistener;
    }

    @Override
    public final void onOk() {
        // The dialog's dismiss() right after OK runs PassCodeDismissListener, which continues to
        // the verified state; navigating here as well would open the next screen twice.
    }
}
