package com.leo.browser.explorer;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

/**
 * Cancel of the JS prompt dialog: prompt() returns null to the page.
 */
final class PromptNegativeListener implements DialogInterface.OnClickListener {
    final LeoWebChromeClient client;
    final JsPromptResult result;

    PromptNegativeListener(LeoWebChromeClient client, JsPromptResult result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}
