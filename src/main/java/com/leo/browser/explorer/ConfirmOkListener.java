package com.leo.browser.explorer;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * OK of the JS confirm dialog: confirm() returns true to the page.
 */
final class ConfirmOkListener implements DialogInterface.OnClickListener {
    final LeoWebChromeClient client;
    final JsResult result;

    ConfirmOkListener(LeoWebChromeClient client, JsResult result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
