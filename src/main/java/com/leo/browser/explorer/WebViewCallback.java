/*
 * Listener for web view page events: page load start and finish, with whether back navigation is
 * possible, received icon and title, refresh requests and changes in loading state.
 */
package com.leo.browser.explorer;

import android.webkit.WebView;

public interface WebViewCallback {
	
	public void onPageFinished(WebView view, String url, boolean canGoBack);
	
	public void onPageStarted(WebView view, String url);
	
	public void onReceivedIcon(WebView view, String title);
	
	public void onReceivedTitle(WebView view, String title);
	
	public void onRefresh();

	public void onLoadingStateChanged(WebView webView, boolean isLoading);
}
