package com.leo.browser.explorer;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

/**
 * Back on the JS prompt dialog: prompt() returns null to the page.
 */
final class PromptCancelListener implements DialogInterface.OnCancelListener {
    final LeoWebChromeClient client;
    final JsPromptResult result;

    PromptCancelListener(LeoWebChromeClient client, JsPromptResult result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        result.cancel();
    }
}
