/*
 * Lets the user rename the privacy site. onResume fills the edit field, preferring the saved draft
 * over the stored name. The right button trims the input and, when it is non-empty, stores it as
 * both name and draft, logs an event, notifies observers of the home change URI and closes. The
 * left button closes and clears the draft. A text watcher is attached to the field, and a
 * DataSyncHelper runs from onCreate until onDestroy.
 */
package com.leo.browser.setting;

import android.content.ContentResolver;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.LeoApplication;
import com.leo.browser.framework.DataSyncHelper;
import com.leo.browser.framework.ui.LeoEditText;
import com.leo.browser.framework.ui.LeoTextView;
import com.leo.browser.home.PresetSiteDao2;
import com.leo.browser.sdk.BaseActivity;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.util.BrowserUtils;

public class PrivacySiteNameActivity extends BaseActivity implements View.OnClickListener {
    private LeoEditText nameEdit;
    private LeoTextView leftButton;
    private LeoTextView rightButton;

    /**
     * Started in onCreate with a PrivacySiteSwitchListener and stopped in onDestroy, so it is only
     * non-null after onCreate.
     */
    private DataSyncHelper skinWatcher;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dlg_left_btn:
                this.finish();
                // Clearing the draft means the next onResume falls back to the stored name.
                BrowserSettings.getInstance().setPrivacySiteNameDraft("");
                break;

            case R.id.dlg_right_btn:
                // Trimmed so that whitespace-only input such as "   " becomes empty and is
                // rejected; "  Home " is saved as "Home".
                String reName = nameEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(reName) && !"".equals(reName)) {
                    BrowserSettings.getInstance().setPrivacySiteName(reName);
                    // Keeping the draft equal to the saved name makes onResume show it first on
                    // the next open.
                    BrowserSettings.getInstance().setPrivacySiteNameDraft(reName);

                    int event_id = SdkWrapper.DEFAULT_ID;
                    SdkWrapper.addEvent(this, "Privacy_Site", "rename");

                    // Let the home screen pick up the new name
                    LeoApplication app = LeoApplication.getInstance();
                    ContentResolver resolver = app.getApplicationContext().getContentResolver();
                    resolver.notifyChange(PresetSiteDao2.HOME_CHANGE_URI,null);

                    this.finish();
                } else {
                    BrowserUtils.showToast(this, getString(R.string.change_privacy_name_msg));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.popmenu_change_privacy_name_dialog);

        nameEdit = (LeoEditText) findViewById(R.id.privacy_et_name);
        leftButton = (LeoTextView) findViewById(R.id.dlg_left_btn);
        rightButton = (LeoTextView) findViewById(R.id.dlg_right_btn);

        nameEdit.addTextChangedListener(new PrivacySiteNameWatcher(this));

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        skinWatcher = new DataSyncHelper(this);
        skinWatcher.setListener(new PrivacySiteSwitchListener(this));
        skinWatcher.start();
    }

    @Override
    protected void onDestroy() {
        skinWatcher.stop();
        super.onDestroy();
    }

    @Override
    protected void onResume(){
        super.onResume();

        // finish() only schedules closing, so the field below is still filled in on this pass.
        if(!BrowserSettings.getInstance().isPrivacyEnabled()){
            this.finish();
        }

        // Prefer the unsaved draft, otherwise show the stored name
        if (!"".equals(BrowserSettings.getInstance().getPrivacySiteNameDraft())) {
            nameEdit.setText(BrowserSettings.getInstance().getPrivacySiteNameDraft());
        } else if (!"".equals(BrowserSettings.getInstance().getPrivacySiteName())) {
            nameEdit.setText(BrowserSettings.getInstance().getPrivacySiteName());
        }
    }
}
