package com.leo.browser.explorer;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * OK of the JS alert dialog: lets the page go on.
 */
final class AlertOkListener implements DialogInterface.OnClickListener {
    final LeoWebChromeClient client;
    final JsResult result;

    AlertOkListener(LeoWebChromeClient client, JsResult result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
