/*
 * Positive-button handler for a JavaScript prompt dialog. It reads the text typed into the
 * prompt's input field inside the given view and confirms the pending JsPromptResult with it, so
 * the page's prompt() call returns that text.
 */
package com.leo.browser.explorer;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.JsPromptResult;
import android.widget.EditText;

import com.cool.pro.coolbrowser.R;

final class JsPromptConfirmListener implements DialogInterface.OnClickListener {
    final LeoWebChromeClient client;
    final View view;
    final JsPromptResult result;

    JsPromptConfirmListener(LeoWebChromeClient client, View view, JsPromptResult result) {
        this.client = client;
        this.view = view;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String value = ((EditText) view.findViewById(R.id.JavaScriptPromptInput)).getText().toString();
        result.confirm(value);
    }
}
