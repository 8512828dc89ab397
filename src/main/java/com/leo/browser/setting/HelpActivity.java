/*
 * Shows the bundled help page from the app assets in a WebView, under a title bar with back
 * navigation. Fullscreen mode follows BrowserSettings. A skin observer built with this activity is
 * registered in onCreate and unregistered in onDestroy.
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

public class HelpActivity extends BaseActivity {
    
	private TitleBar titleBar;
	
	private WebView webView;
	
	/**
	 * Created with a main-thread Handler; it should stay registered only between onCreate and
	 * onDestroy, so the resolver does not hold a finished activity.
	 */
	private ContentObserver contentObserver = new HelpContentObserver(this,new Handler());

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		setContentView(R.layout.activity_protocol);
		
		titleBar = (TitleBar) findViewById(R.id.appwallTB);
		titleBar.setTitle(R.string.help);
		titleBar.setOptionImage1Visibility(View.VISIBLE);
        titleBar.openBackView();
        
        BrowserUtils.setupTitleBar(this, titleBar);
        
        
        getContentResolver().registerContentObserver(
				SkinStore.skinUri, true, contentObserver);
        
        // Settings are initialised before the fullscreen flag is read, and the window is switched
        // explicitly either way so that it matches the stored preference.
        BrowserSettings.init();
        if (BrowserSettings.isFullScreen()) {
            UiUtil.getInstance().setFullscreen(this);
        } else {
            UiUtil.getInstance().exitFullscreen(this);
        }
       
        webView = (WebView) findViewById(R.id.webView);
        String language = Locale.getDefault().getLanguage();
        if(language.equalsIgnoreCase("zh")){
        	
        }else if(language.equalsIgnoreCase("hi")){
        	
        }
        //FIXME 添加对印地语的判断
        webView.loadUrl("file:///android_asset/help.html");
	}
	
	@Override
    protected void onDestroy() {
    	getContentResolver().unregisterContentObserver(contentObserver);
        super.onDestroy();
    }


	
}
