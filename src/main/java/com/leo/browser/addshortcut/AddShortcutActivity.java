/*
 * Hosts a web page from which the user adds shortcuts. The page is loaded from the "url" extra,
 * and AddShortcutJavaScript is exposed to it; the bridge's calls set loading and run a
 * ShortcutTask that posts through eventBus. On Android 5.0 and later, when
 * AppConstants.currentTabIndex is below 10, the activity instead returns the url with result code
 * 0x4e8, attaches the same bridge to the current tab's WebView, and finishes. Back presses step
 * through the WebView history first, via BackClickListener and BackKeyListener.
 */
package com.leo.browser.addshortcut;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.AppConstants;
import com.leo.browser.app.BrowserViewManager;
import com.leo.browser.framework.ui.TitleBar;
import com.leo.browser.sdk.BaseActivity;
import com.leo.browser.skin.SkinStore;
import com.leo.browser.util.BrowserUtils;

import de.greenrobot.event.EventBus;

public class AddShortcutActivity extends BaseActivity {
    private String url;
    /**
     * Both back listeners read this field to decide between going back in history and closing the
     * screen.
     */
    WebView webView = null;
    Context context;
    EventBus eventBus;
    /**
     * Set to true when the bridge queues a ShortcutTask, and reset to false by
     * ShortcutResultCallback on either outcome.
     */
    boolean loading = false;
    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addnew_shorucut_webview);
        context = this;
        Intent intent = getIntent();
        this.url = intent.getStringExtra("url");
        webView = (WebView) findViewById(R.id.detail_desc_tx);
        AddShortcutJavaScript addShortcutJavaScript = new AddShortcutJavaScript(this);
        // Page script calls the bridge methods through the name AddShortcut.
        webView.addJavascriptInterface(addShortcutJavaScript, "AddShortcut");
        titleBar = (TitleBar) findViewById(R.id.layout_title_bar);
        BrowserUtils.setupTitleBar(this, titleBar);
        titleBar.setBackViewListener(new BackClickListener(this));
        titleBar.setTitle(getString(R.string.web_application));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAppCacheEnabled(true);

        // getDir returns an app-private directory named "cache" and creates it if it is absent.
        String path = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setAppCachePath(path);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // The limit is 1024 * 1024 * 8 = 8,388,608 bytes.
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        webView.setWebChromeClient(new ShortcutChromeClient(this));
        webView.setOnKeyListener(new BackKeyListener(this));
        webView.loadUrl(url);
        // From Android 5.0 on, hand the url back to the caller and close this screen
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Raising the index to 10 keeps this branch from running again while the index stays
            // at 10 or above.
            if (AppConstants.currentTabIndex < 10) {
                AppConstants.currentTabIndex = 10;
                Intent intentBack = new Intent();
                intentBack.putExtra("url", url);
                // 0x4e8 is 1256 in decimal.
                setResult(0x4e8, intentBack);
                // The tab shows the page; this bridge answers its calls there.
                BrowserViewManager.getInstance().getViewController().getCurrentTab().getWebView()
                        .addJavascriptInterface(addShortcutJavaScript, "AddShortcut");
                this.finish();
            }
        }
        // This line is still reached after the finish() call above, because finish() does not
        // return from onCreate. ShortcutTask reads eventBus, including when the bridge is called
        // from the tab.
        eventBus = EventBus.getDefault();
        getContentResolver().registerContentObserver(SkinStore.skinUri, true, observer);
    }

    /**
     * Field initialisers run before onCreate, so the observer exists by the time it is registered.
     */
    private ContentObserver observer = new ShortcutContentObserver(this, new Handler());

    @Override
    protected void onDestroy() {
        getContentResolver().unregisterContentObserver(observer);
        super.onDestroy();
    }
}
