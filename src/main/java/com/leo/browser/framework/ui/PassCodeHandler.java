/*
 * Handles the message sent by DelayedSendRunnable. It resets the pass-code view to its white
 * background, then notifies the view's text-change listener if one is set.
 */
package com.leo.browser.framework.ui;

import android.os.Handler;
import android.os.Message;

import com.cool.pro.coolbrowser.R;

final class PassCodeHandler extends Handler {
    final LeoPassCodeTextView passCodeView;

    PassCodeHandler(LeoPassCodeTextView passCodeView) {
        this.passCodeView = passCodeView;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.passCodeView.setBackgroundResource(R.drawable.passcode_num_bg_white);
        // Every message takes this path, whatever its what value. The listener gets no arguments,
        // so it has to read the view's content itself.
        if (this.passCodeView.onTextChangedListener != null) {
            TextChangeCallback textChangeCallback = this.passCodeView.onTextChangedListener;
            String str = this.passCodeView.content;
            textChangeCallback.onTextChanged();
        }
    }
}
