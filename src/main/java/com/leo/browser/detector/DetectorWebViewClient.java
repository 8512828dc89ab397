/*
 * A WebViewClient that posts a NavigateCompleteTask one second after a page loads a resource whose
 * URL differs from the page URL, provided no error has been reported. onPageStarted resets both
 * the error and pending flags for each page. doUpdateVisitedHistory resets only the pending flag,
 * so a history change within a page can post another task.
 */
package com.leo.browser.detector;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class DetectorWebViewClient extends WebViewClient {

    private boolean resourceCheckPending;
    private boolean hasError;
    private String currentUrl;

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        currentUrl = url;
        resourceCheckPending = false;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        // While resourceCheckPending is set, later resources post no further tasks. For example, a
        // page loading ten images posts one task.
        if (!resourceCheckPending && !hasError && !url.equals(currentUrl)) {
            resourceCheckPending = true;
            view.postDelayed(new NavigateCompleteTask(this, view), 1000L);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        currentUrl = url;
        resourceCheckPending = false;
        hasError = false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // An error blocks further tasks until the next onPageStarted.
        hasError = true;
    }

}
