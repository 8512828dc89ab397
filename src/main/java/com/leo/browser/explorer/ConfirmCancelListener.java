package com.leo.browser.explorer;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Cancel of the JS confirm dialog: confirm() returns false to the page.
 */
final class ConfirmCancelListener implements DialogInterface.OnClickListener {
    final LeoWebChromeClient client;
    final JsResult result;

    ConfirmCancelListener(LeoWebChromeClient client, JsResult result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}
