/*
 * Button click handler that removes the client's recorded error overlay, if there is one, and then
 * reloads the held WebView unless that view is null.
 */
package com.leo.browser.explorer;

import android.view.View;
import android.webkit.WebView;

final class ReloadClickListener implements View.OnClickListener {
    final LeoWebViewClient client;
    final WebView webView;

    ReloadClickListener(LeoWebViewClient client, WebView webView) {
        this.client = client;
        this.webView = webView;
    }

    @Override
    public final void onClick(View v) {
        if (client.errorWebView != null) client.removeErrorView(client.errorWebView);
        if (webView != null) webView.reload();
    }
}
