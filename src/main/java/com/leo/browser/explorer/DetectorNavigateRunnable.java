/*
 * Deferred task that tells the held view its navigation is complete, but only when that view is a
 * DetectorWebView; for a null view or any other WebView, run() does nothing.
 */
package com.leo.browser.explorer;

import android.webkit.WebView;

import com.leo.browser.detector.DetectorWebView;

final class DetectorNavigateRunnable implements Runnable {
    final LeoWebViewClient client;
    final WebView webView;

    DetectorNavigateRunnable(LeoWebViewClient client, WebView view) {
        this.client = client;
        webView = view;
    }

    @Override
    public final void run() {
        if ((webView != null) && (webView instanceof DetectorWebView)) {
            ((DetectorWebView) webView).onNavigateComplete();
        }
    }
}
