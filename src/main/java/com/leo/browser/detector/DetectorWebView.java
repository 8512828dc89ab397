/*
 * A WebView that reuses the current tab's WebViewClient, enables JavaScript, and runs a stored
 * script as a javascript: URL when onNavigateComplete is called. setJs must come first, or an
 * empty script is loaded.
 */
package com.leo.browser.detector;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.leo.browser.app.BrowserViewManager;
import com.leo.browser.util.LogUtils;

public class DetectorWebView extends WebView {

    private static final String TAG = DetectorWebView.class.getSimpleName();

    private String mJs = "";
    private Context mContext;

    public DetectorWebView(Context context) {
        super(context);
        mContext = context;
        // Requires BrowserViewManager to have a current tab with a web view when this constructor
        // runs.
        WebViewClient client = BrowserViewManager.getInstance().getViewController().getCurrentTab().getWebView().getWebViewClicet();
        this.setWebViewClient(client);
        this.getSettings().setJavaScriptEnabled(true);
    }

    public void onNavigateComplete() {
        LogUtils.d(TAG, "onNavigateComplete");
        this.loadUrl("javascript:" + mJs);
    }

    public void setJs(String js) {
        mJs = js;
    }

    public void setUserAgent(String ua) {
        this.getSettings().setUserAgentString(ua);
    }

}
