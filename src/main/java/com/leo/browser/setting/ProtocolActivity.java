/*
 * Shows the protocol text from a bundled HTML asset in a WebView, chosen by the device language,
 * under a title bar with a back view. Full screen mode follows the browser setting, and a skin
 * observer is registered on SkinStore.skinUri for the activity's lifetime.
 */
package com.leo.browser.setting;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.framework.ui.TitleBar;
import com.leo.browser.sdk.BaseActivity;
import com.leo.browser.skin.SkinStore;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.UiUtil;

import java.util.Locale;

public class ProtocolActivity extends BaseActivity {
    private WebView webView;
    private TitleBar titleBar;
    private ContentObserver skinObserver = new ProtocolActivityObserver(this, new Handler());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);

        titleBar = (TitleBar) this.findViewById(R.id.appwallTB);
        titleBar.setTitle(R.string.protocolBar);
        titleBar.setOptionImage1Visibility(View.VISIBLE);
        titleBar.openBackView();
        BrowserUtils.setupTitleBar(this, titleBar);

        // Passing true also matches URIs below skinUri; the observer must be unregistered in
        // onDestroy or it keeps the activity alive.
        getContentResolver().registerContentObserver(SkinStore.skinUri, true, skinObserver);

        if (BrowserSettings.getInstance().isFullScreen()) {
            UiUtil.getInstance().setFullscreen(this);
        } else {
            UiUtil.getInstance().exitFullscreen(this);
        }
        webView = (WebView) findViewById(R.id.webView);
        String language = Locale.getDefault().getLanguage();
        // Only the language code is compared: zh_CN and zh_TW both give "zh" and load
        // protocol_zh.html, while any other language, such as "en" or "fr", loads
        // protocol_en.html.
        if(language.equalsIgnoreCase("zh")){
            webView.loadUrl("file:///android_asset/protocol_zh.html");

        }else {
            webView.loadUrl("file:///android_asset/protocol_en.html");
        }
    }

    @Override
    protected void onDestroy() {
        getContentResolver().unregisterContentObserver(skinObserver);
        super.onDestroy();
    }
}
