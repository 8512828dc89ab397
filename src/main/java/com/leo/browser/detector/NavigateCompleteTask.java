/*
 * Runnable that tells the given WebView, cast to DetectorWebView, that navigation finished; the
 * client reference isn't used.
 */
package com.leo.browser.detector;

import android.webkit.WebView;

final class NavigateCompleteTask implements Runnable {
	final DetectorWebViewClient client;
	final WebView webView;

	NavigateCompleteTask(DetectorWebViewClient client, WebView webView) {
		this.client = client;
		this.webView = webView;
	}

	@Override
	public final void run() {
		((DetectorWebView) this.webView).onNavigateComplete();
	}
}
