package com.leo.browser.setting;

import com.leo.browser.dialog.OkCallback;

final class PassCodeDialogCallback implements OkCallback {

    final PassCodeSubmitListener listener;

    PassCodeDialogCallback(PassCodeSubmitListener passcodesubmitlistener) {
        listener = passcodesubmitlistener;
    }

    @Override
    public final void onPasswordSetDone() {
        // The OK button of the success dialog continues to the verified state.
        listener.activity.onPassCodeVerified();
    }
}
