/*
 * Text-size screen. Tapping the small, normal or large row saves 0, 1 or 2 to BrowserSettings,
 * marks that row's icon, and pushes the matching WebSettings.TextSize to every open tab. onCreate
 * sets up the title bar, skin observer and full-screen mode and marks the stored size. onDestroy
 * unregisters the observer.
 */
package com.leo.browser.setting;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebSettings.TextSize;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.BrowserViewManager;
import com.leo.browser.framework.BrowserTab;
import com.leo.browser.framework.ui.TitleBar;
import com.leo.browser.sdk.BaseActivity;
import com.leo.browser.skin.SkinStore;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.UiUtil;

public class TextSizeSettingActivity extends BaseActivity implements
        View.OnClickListener {

    private ImageView smallSizeIcon, normalSizeIcon, largeSizeIcon;
    private TitleBar titleBar;
    /**
     * Registered on skinUri in onCreate and removed in onDestroy; its Handler binds to the thread
     * that builds the activity.
     */
    private ContentObserver co = new TextSizeSettingActivityObserver(this,new Handler());
    private RelativeLayout smallSizeLayout,normalSizeLayout,largeSizeLayout;
    
    /**
     * Marks exactly one icon active for size 0, 1 or 2 and the other two normal; any other value
     * leaves all three icons as they were.
     */
    private void updateSizeIcons(int size) {
        if (size == 0) {
        	smallSizeIcon.setImageResource(R.drawable.pic_choose_active);
        	normalSizeIcon.setImageResource(R.drawable.pic_choose_normal);
        	largeSizeIcon.setImageResource(R.drawable.pic_choose_normal);
        }else if(size==1){
        	smallSizeIcon.setImageResource(R.drawable.pic_choose_normal);
        	normalSizeIcon.setImageResource(R.drawable.pic_choose_active);
        	largeSizeIcon.setImageResource(R.drawable.pic_choose_normal);
        }else if(size==2){
        	smallSizeIcon.setImageResource(R.drawable.pic_choose_normal);
        	normalSizeIcon.setImageResource(R.drawable.pic_choose_normal);
        	largeSizeIcon.setImageResource(R.drawable.pic_choose_active);
        }
    }

    @Override
    public void onClick(View v) {
        // Starts at 1, so a click from any other view stores nothing and leaves the icons alone,
        // yet the loop below still sets every tab to NORMAL.
        int size = 1;
        switch (v.getId()) {
        case R.id.small_size:
        	size = 0;
            BrowserSettings.getInstance();
            BrowserSettings.setTextSize(size);
            updateSizeIcons(size);
            break;
        case R.id.normal_size:
        	size = 1;
            BrowserSettings.getInstance();
            BrowserSettings.setTextSize(size);
            updateSizeIcons(size);
            break;
        case R.id.large_size:
        	size = 2;
            BrowserSettings.getInstance();
            BrowserSettings.setTextSize(size);
            updateSizeIcons(size);
            break;
        default:
            break;
        }
        // Runs after every click, applying size to each open tab; the tab list is fetched again on
        // each pass.
        int count = 0;
        int tabCount = BrowserViewManager.getInstance()
                .getViewController().getTabs().size();
        for (count = 0; count < tabCount; count++) {
            BrowserTab t = (BrowserTab) BrowserViewManager.getInstance().getViewController()
                    .getTabs().get(count);
            WebSettings s = t.getWebView().getSettings();
            // 0 maps to SMALLER, 1 to NORMAL and 2 to LARGER; for example, tapping large_size sets
            // size 2 and every open tab gets LARGER.
            switch (size) {
            case 0:
        		s.setTextSize(TextSize.SMALLER);
                break;
            case 1:
            	s.setTextSize(TextSize.NORMAL);
                break;
            case 2:
            	s.setTextSize(TextSize.LARGER);
                break;
            default:
            	s.setTextSize(TextSize.NORMAL);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_size_setting_activity_layout);

        titleBar = (TitleBar) findViewById(R.id.layout_title_bar);
        titleBar.setTitle(R.string.setting_text_size);
        titleBar.openBackView();
        BrowserUtils.setupTitleBar(this, titleBar);
        // notifyForDescendants is true, so changes under any child of skinUri also reach co.
        this.getContentResolver().registerContentObserver(SkinStore.skinUri, true, co);

        BrowserSettings.getInstance();
        // Applies the stored full-screen preference each time the screen is created.
        if (BrowserSettings.isFullScreen()) {
            UiUtil.getInstance();
            UiUtil.setFullscreen(this);
        } else {
            UiUtil.getInstance();
            UiUtil.exitFullscreen(this);
        }

        smallSizeLayout=(RelativeLayout) findViewById(R.id.small_size);
        smallSizeLayout.setOnClickListener(this);
        smallSizeIcon = (ImageView) findViewById(R.id.small_size_selected_icon);
        
        normalSizeLayout=(RelativeLayout) findViewById(R.id.normal_size);
        normalSizeLayout.setOnClickListener(this);
        normalSizeIcon = (ImageView) findViewById(R.id.normal_size_selected_icon);
        
        largeSizeLayout=(RelativeLayout) findViewById(R.id.large_size);
        largeSizeLayout.setOnClickListener(this);
        largeSizeIcon = (ImageView) findViewById(R.id.large_size_selected_icon);
        
        BrowserSettings.getInstance();
        // Runs after all three icons are bound, since updateSizeIcons uses them, and marks the row
        // for the stored size.
        updateSizeIcons(BrowserSettings.getTextSize());

    }
    @Override
    protected void onDestroy() {
            // Balances the registration in onCreate so the resolver drops its reference to this
            // activity's observer.
            getContentResolver().unregisterContentObserver(co);
            super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
