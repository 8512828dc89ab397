/*
 * Deferred task that forwards a finished navigation to onNavigateCompleteForDetector. Because of
 * the cast, the held view must be a LeoWebview, or run() throws a ClassCastException.
 */
package com.leo.browser.explorer;

import android.webkit.WebView;

final class NavigateCompleteRunnable implements Runnable {
    final LeoWebViewClient client;
    final WebView webView;
    final String url;

    NavigateCompleteRunnable(LeoWebViewClient client, WebView view, String url) {
        this.client = client;
        webView = view;
        this.url = url;
    }

    @Override
    public final void run() {
        ((LeoWebview) webView).onNavigateCompleteForDetector(webView, url);
    }
}
