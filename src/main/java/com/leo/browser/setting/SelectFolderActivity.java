/*
 * Lets the user choose where storage goes, between a system folder and an extra folder. Each row
 * click writes "system" or "extra" to BrowserSettings and immediately swaps the active and normal
 * check icons. onCreate draws the icons from the stored value. Like the other setting screens, it
 * applies the full screen setting and registers a skin observer that onDestroy unregisters.
 */
package com.leo.browser.setting;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.framework.ui.TitleBar;
import com.leo.browser.sdk.BaseActivity;
import com.leo.browser.skin.SkinStore;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.UiUtil;

public class SelectFolderActivity extends BaseActivity implements View.OnClickListener {
    private TitleBar titleBar;

    private RelativeLayout systemFolderLayout;
    private ImageView systemFolderIcon;
    private RelativeLayout extraFolderLayout;
    private ImageView extraFolderIcon;

    private ContentObserver skinObserver = new SelectFolderActivityObserver(this, new Handler());

    /**
     * Marks exactly one row active: "system" selects the system row, and any other value,
     * including "extra", null or an unknown string, selects the extra row.
     */
    private void updateFolderIcons(String value) {
        if ("system".equals(value)) {
            systemFolderIcon.setImageResource(R.drawable.pic_choose_active);
            extraFolderIcon.setImageResource(R.drawable.pic_choose_normal);
        } else {
            systemFolderIcon.setImageResource(R.drawable.pic_choose_normal);
            extraFolderIcon.setImageResource(R.drawable.pic_choose_active);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.system_folder:
                // The icons are updated directly rather than re-read from settings, which this
                // activity only reads in onCreate.
                BrowserSettings.getInstance().setStorageFolder("system");
                updateFolderIcons("system");
                break;
            case R.id.extra_folder:
                BrowserSettings.getInstance().setStorageFolder("extra");
                updateFolderIcons("extra");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_folder);
        titleBar = (TitleBar) this.findViewById(R.id.layout_title_bar);
        titleBar.setTitle(R.string.storage_location);
        titleBar.openBackView();
        BrowserUtils.setupTitleBar(this, titleBar);

        getContentResolver().registerContentObserver(SkinStore.skinUri, true, skinObserver);
        if(BrowserSettings.getInstance().isFullScreen()){
            UiUtil.getInstance().setFullscreen(this);
        }else {
            UiUtil.getInstance().exitFullscreen(this);
        }
        systemFolderLayout = (RelativeLayout) findViewById(R.id.system_folder);
        systemFolderLayout.setOnClickListener(this);
        systemFolderIcon = (ImageView) findViewById(R.id.system_folder_icon);

        extraFolderLayout = (RelativeLayout) findViewById(R.id.extra_folder);
        extraFolderLayout.setOnClickListener(this);
        extraFolderIcon = (ImageView) findViewById(R.id.extra_folder_icon);

        // Initial icons reflect the stored choice; an unset or unrecognised value shows the extra
        // row as chosen.
        updateFolderIcons(BrowserSettings.getInstance().getStorageFolder());
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so the observer does not outlive the activity.
        getContentResolver().unregisterContentObserver(skinObserver);
        super.onDestroy();
    }
}
