/*
 * Produces search suggestions for a query in two stages. fetchSuggestions first reports up to
 * three matching sites from a bundled per-language string array, then calls the query function of
 * a hidden JavaScript page. The page calls back through the "console" interface: get downloads a
 * URL through SuggestionTask, whose body goes back to the page via callJs, and onQueryComplete
 * merges the page's result into the list on the UI thread. attach must run first, since it creates
 * the WebView, client and list.
 */
package com.leo.browser.search;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.leo.browser.detector.DetectorManager;
import com.leo.browser.home.hotvideo.UrlRecord;
import com.leo.browser.setting.BrowserSettings;
import com.leo.browser.util.LogUtils;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class SearchSuggestions {
    /**
     * A single worker thread, so downloads run one at a time in submission order.
     */
    ExecutorService executor = Executors.newFixedThreadPool(1);

    static final String TAG = SearchSuggestions.class.getName();
    private static SearchSuggestions instance;
    private WebView webView;
    HttpClient httpClient;
    String query;
    String requestId;
    private Activity activity;
    ArrayList suggestions;

    private SuggestionTask suggestTask;
    SuggestionListener listener;

    public static SearchSuggestions getInstance() {
        if (instance == null) {
            instance = new SearchSuggestions();
        }
        return instance;
    }

    /**
     * Destroys any earlier WebView before making a new one, so a repeated attach leaves only one
     * page loaded.
     */
    public final void attach(Activity activity) {
        if (this.webView != null) {
            this.webView.destroy();
        }
        this.activity = activity;
        this.webView = new WebView(activity);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.addJavascriptInterface(this, "console");
        this.webView.loadUrl(DetectorManager.getInstance().getSuggestionUrl());
        this.httpClient = new DefaultHttpClient();
        this.suggestions = new ArrayList();
    }

    public final void fetchSuggestions(String requestId, String query, SuggestionListener listener) {
        LogUtils.log(TAG, "query:" + query);
        // An empty or null query is ignored entirely: no listener call and no JavaScript query.
        if (!TextUtils.isEmpty(query)) {
            this.suggestions.clear();
            this.listener = listener;
            this.query = query;
            this.requestId = requestId;
            Resources res = this.activity.getResources();
            BrowserSettings.getInstance();
            // Looks up an array such as suggestion_EN; getIdentifier returns 0 when none exists,
            // which selects the English array instead.
            int id = res.getIdentifier("suggestion_" + BrowserSettings.getLanguageCode(), "array",
                    activity.getApplicationContext().getPackageName());
            String[] defaultSuggestions;
            if (id != 0 ) {
                defaultSuggestions = res.getStringArray(id);
            } else {
                id = res.getIdentifier("suggestion_" + "EN", "array", this.activity.getApplicationContext().getPackageName());
                defaultSuggestions = res.getStringArray(id);
            }
            for (String suggestion : defaultSuggestions) {
                // Matches when the entry contains the lowercased query, for example query "Tub"
                // matches entry "youtube.com".
                if (suggestion.contains(query.toLowerCase())) {
                    UrlRecord record = new UrlRecord(suggestion, "http://" + suggestion + "/");
                    record.count = 1;
                    suggestions.add(record);
                    if (suggestions.size() == 3) {
                        break;
                    }
                }
            }
            if (listener != null) {
                listener.onSuggestions(query, suggestions);
            }
            callJs("query", requestId, query);
        }
    }

    public final void callJs(String method, String param0, String param1) {
        String p0, p1;
        // Escapes backslashes first, then single and double quotes, so values cannot end the
        // double-quoted literals in the javascript: URL; for example a"b becomes a\"b.
        p0 = param0.replaceAll("\\\\", "\\\\\\\\").replaceAll("'", "\\\\'").replaceAll
                ("\"", "\\\\\"");
        p1 = param1.replaceAll("\\\\", "\\\\\\\\").replaceAll("'", "\\\\'").replaceAll
                ("\"", "\\\\\"");
        webView.loadUrl("javascript:" + method + "(\"" + p0 + "\", \"" + p1 + "\");");
    }

    @JavascriptInterface
    public void debug(String paramString) {
        LogUtils.log(TAG + "_JS_DEBUG", paramString);
    }

    @JavascriptInterface
    public void get(String url) {
        LogUtils.log(TAG, "get");
        // A new request cancels any download still running, so a superseded body is not passed
        // back to the page.
        if (suggestTask != null) {
            suggestTask.abort();
        }
        suggestTask = new SuggestionTask(this, url);
        suggestTask.executeOnExecutor(executor, new Void[0]);
    }

    @JavascriptInterface
    public void onQueryComplete(String result) {
        LogUtils.log(TAG, "onQueryComplete:" + result);
        if (listener != null) {
            activity.runOnUiThread(new SuggestionMerger(this, result));
        }
    }
}
