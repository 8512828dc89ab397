/*
 * Works as a pass-through screen for an ad wall: onCreate creates and preloads the wall only when
 * the intent sets hot_app_wall and the wall setting is enabled, and onResume opens it and
 * finishes.
 */
package com.leo.browser.ad;

import android.os.Bundle;

import com.leo.browser.app.LeoApplication;
import com.leo.browser.sdk.BaseActivity;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.setting.BrowserSettings;
import com.mobvista.sdk.m.core.AdWallFactory;
import com.mobvista.sdk.m.core.MobvistaAdWall;

public class ProxyActivity extends BaseActivity {

    private MobvistaAdWall adWall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeoApplication.getInstance();
        LeoApplication.addActivity(this);
        // Defaults to false, so an intent without this extra never builds a wall.
        boolean hotAppWall = getIntent().getBooleanExtra("hot_app_wall", false);
        if (hotAppWall) {
            BrowserSettings.getInstance();
            if (BrowserSettings.isAdWallEnabled()) {
                if(SdkWrapper.initialized) {
                    int count = SdkWrapper.DEFAULT_ID;
                    // The click is logged only once the SDK wrapper is initialized, but the wall
                    // is created either way.
                    SdkWrapper.addEvent(this, "AD_Shotcut", "click");
                }
                AdWallFactory.init();
                adWall = AdWallFactory.create(this, "80");
                adWall.preloadWall();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The wall only exists when it was requested and enabled in onCreate
        if (adWall != null) {
            adWall.clickWall();
        }
        // Runs on every resume, with or without a wall, so this activity never stays on screen.
        finish();
    }
}
