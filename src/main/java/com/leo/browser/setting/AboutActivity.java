/*
 * Shows the app's version name and a button that opens ProtocolActivity, under a title bar that
 * follows the fullscreen setting and the current skin. onCreate builds the screen and registers a
 * content observer on the skin URI. The observer recolours the title bar buttons on each change.
 * onDestroy unregisters it so it stops firing once the activity is gone.
 */
package com.leo.browser.setting;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.framework.ui.LeoTextView;
import com.leo.browser.framework.ui.TitleBar;
import com.leo.browser.sdk.BaseActivity;
import com.leo.browser.skin.SkinStore;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.UiUtil;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private Button protocolButton;
    private LeoTextView versionView;
    private TitleBar titleBar;

    @Override
    public void onClick(View v) {
        // Only the protocol button is registered with this listener; any other id falls through
        // without action.
        switch (v.getId()) {
            case R.id.protocol_button:
                Intent it = new Intent(AboutActivity.this, ProtocolActivity.class);
                startActivity(it);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_about_layout);

        titleBar = (TitleBar) findViewById(R.id.about_title_bar);
        titleBar.setTitle(R.string.setting_about);
        titleBar.openBackView();
        BrowserUtils.setupTitleBar(this, titleBar);

        // 设置全屏
        if (BrowserSettings.getInstance().isFullScreen()) {
            UiUtil.getInstance().setFullscreen(this);
        } else {
            UiUtil.getInstance().exitFullscreen(this);
        }

        // 协议按钮
        protocolButton = (Button) findViewById(R.id.protocol_button);
        // 显示版本号
        versionView = (LeoTextView) findViewById(R.id.version_code);

        // 获取当前版本号并显示
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // The version name is shown with a leading V. If the package cannot be found, the view
            // keeps the text from its layout.
            String versionCode = "V" + version;
            versionView.setText(versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // 点击事件
        protocolButton.setOnClickListener(this);

        // Passing true also delivers changes for URIs below the skin URI.
        getContentResolver().registerContentObserver(SkinStore.skinUri, true, settingsObserver);
    }

    /**
     * Created during construction on the thread that builds the activity, so it already exists
     * when onCreate registers it, and its callbacks run on that thread's looper.
     */
    private ContentObserver settingsObserver = new ContentObserver(new Handler()) {
        public void onChange(boolean selfChange) {
            if (null != titleBar) {
                titleBar.updateButtonColor();
            }
        }
    };

    @Override
    protected void onDestroy() {
        getContentResolver().unregisterContentObserver(settingsObserver);
        super.onDestroy();
    }
}
