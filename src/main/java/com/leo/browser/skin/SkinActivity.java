/*
 * Hosts the theme screen, a two-page pager with the online skin fragment at index 0 and the local
 * skin fragment at index 1. Clicking either tab header moves the pager to its page, and
 * updateTabColors highlights the matching title. onCreate builds the views and fragments and
 * attaches SkinPagerAdapter and SkinPageChangeListener, both built around this activity. onResume
 * logs a push click when the launching intent carries an id.
 */
package com.leo.browser.skin;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.LeoApplication;
import com.leo.browser.framework.ui.TitleBar;
import com.leo.browser.sdk.BaseFragmentActivity;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.setting.BrowserSettings;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.UiUtil;

import java.util.ArrayList;

public class SkinActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private RelativeLayout netLayout, localLayout;
    private TextView netTitle, localTitle;
    private ViewPager viewPager;
    private SkinFragment netFragment;
    private LocalSkinFragment localFragment;
    /**
     * This holds the two page fragments in page order, filled before the pager adapter is created.
     */
    ArrayList skins;
    ImageView removeImg;
    UiUtil skinHelper;

    private String pushId;
    
    /**
     * Index 0 highlights the online title and 1 the local title; any other index leaves both
     * colours unchanged.
     */
    final void updateTabColors(int index) {
        if (index == 0) {
            netTitle.setTextColor(getResources().getColor(R.color.bookmarket_select_color));
            localTitle.setTextColor(getResources().getColor(R.color.bookmarket_default_color));
        } else if (index == 1) {
            localTitle.setTextColor(getResources().getColor(R.color.bookmarket_select_color));
            netTitle.setTextColor(getResources().getColor(R.color.bookmarket_default_color));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.net_layout:
                viewPager.setCurrentItem(0);
                break;
            case R.id.local_layout:
                viewPager.setCurrentItem(1);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.skin_layout);
        LeoApplication.getInstance().addActivity(this);
        skinHelper = UiUtil.getInstance();
        // The step is half of the screen width minus 20dp: on a 1080-pixel screen where 20dp is 60
        // pixels, that gives 510.
        skinHelper.setStep((BrowserUtils.getScreenWidth(this) - BrowserUtils.dipToPx(20.0F)) / 2, 2);
        removeImg = (ImageView)findViewById(R.id.remove_img);
        netTitle = (TextView) findViewById(R.id.net_title);
        localTitle = (TextView) findViewById(R.id.local_title);
        netLayout = (RelativeLayout) findViewById(R.id.net_layout);
        localLayout = (RelativeLayout) findViewById(R.id.local_layout);
        localLayout.setOnClickListener(this);
        netLayout.setOnClickListener(this);
        // The first tab starts highlighted to match setCurrentItem(0) below.
        updateTabColors(0);

        titleBar = (TitleBar)findViewById(R.id.skin_title_bar);
        titleBar.setTitle(R.string.theme);
        titleBar.openBackView();
        if (BrowserSettings.getInstance().isFullScreen()) {
            // The full-screen choice follows the browser setting each time the screen is created.
            UiUtil.getInstance().setFullscreen(this);
        } else {
            UiUtil.getInstance().exitFullscreen(this);
        }
        viewPager = (ViewPager)findViewById(R.id.viewpager);
        if (netFragment == null){
            netFragment = new SkinFragment();
        }
        if (localFragment == null){
            localFragment = new LocalSkinFragment();
        }
        skins = new ArrayList<>();
        // The add order fixes the page indices that onClick and updateTabColors rely on.
        skins.add(netFragment);
        skins.add(localFragment);
        viewPager.setAdapter(new SkinPagerAdapter(this,getSupportFragmentManager()));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new SkinPageChangeListener(this, (byte) 0));
    }
    
    @Override
    protected void onResume() {
    	// The id is taken off the intent once logged, so a later resume does not count the push
    	// click again.
    	pushId = getIntent().getStringExtra("id");
    	if (pushId != null) {
    		SdkWrapper.addEvent(this, "Push", "click");
    		SdkWrapper.addEvent(this, "Push_Click_ID", pushId);
    		getIntent().removeExtra("id");
    	}
    	super.onResume();
    }
}
