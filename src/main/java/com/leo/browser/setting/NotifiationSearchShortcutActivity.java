/*
 * Settings screen with two on/off switches for search notifications, one for hot search and one
 * for plain search. They are backed by the preference keys "notify4hotsearch" and "notify4search",
 * which default to true, and each switch image carries its current state as a Boolean tag. Turning
 * a switch on saves the preference and shows the notifications at once. Turning one off only opens
 * a shared confirmation dialog whose right-button listener is chosen per switch. hideNotifications
 * is the helper that cancels the notifications.
 */
package com.leo.browser.setting;

import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.LeoApplication;
import com.leo.browser.dialog.TwoButtonMessageDialog;
import com.leo.browser.framework.ui.TitleBar;
import com.leo.browser.sdk.BaseActivity;
import com.leo.browser.skin.SkinStore;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.SearchNotifier;
import com.leo.browser.util.UiUtil;

public class NotifiationSearchShortcutActivity extends BaseActivity implements View.OnClickListener{

	ImageView hotSearchSwitch;
	ImageView searchSwitch;
	SharedPreferences preferences;
	private TitleBar titleBar;
	SearchNotifier notificationHelper;
	
	/**
	 * One dialog serves both switches: its message and right listener are replaced on each click,
	 * while the left listener is set once at creation.
	 */
	TwoButtonMessageDialog confirmDialog;
	private boolean hotSearchEnabled = true;
    private boolean searchEnabled = true;
    
    private ContentObserver contentObserver = new NotifySearchContentObserver(this, new Handler());
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notifiation4search_activity_layout);
		
		notificationHelper = SearchNotifier.getInstance(this.getApplicationContext());
		

		titleBar = (TitleBar) findViewById(R.id.layout_title_bar);
		titleBar.setTitle(R.string.setting_notify4search);
        titleBar.openBackView();
        
        BrowserUtils.setupTitleBar(this, titleBar);
        
        
        getContentResolver().registerContentObserver(
				SkinStore.skinUri, true, contentObserver);
        
        BrowserSettings.init();
        if (BrowserSettings.isFullScreen()) {
            UiUtil.getInstance().setFullscreen(this);
        } else {
            UiUtil.getInstance().exitFullscreen(this);
        }
        
		hotSearchSwitch = (ImageView) findViewById(R.id.allow_search_button);
		searchSwitch = (ImageView) findViewById(R.id.allow_search_button1);
		// Uses the application context's default preferences; a missing key reads as true, so both
		// switches start on.
		preferences = PreferenceManager.getDefaultSharedPreferences(LeoApplication.getInstance());
		searchEnabled = preferences.getBoolean("notify4search", true);
		hotSearchEnabled  = preferences.getBoolean("notify4hotsearch", true);
		if(hotSearchSwitch != null){
			if(hotSearchEnabled){
				hotSearchSwitch.setImageResource(R.drawable.switch_on);
				// The tag, not the drawable, is what onClick reads back as the switch state.
				hotSearchSwitch.setTag(true);
			}else{
				hotSearchSwitch.setImageResource(R.drawable.switch_off);
				hotSearchSwitch.setTag(false);
			}
		}
		
		if(searchSwitch != null){
			if(searchEnabled){
				searchSwitch.setImageResource(R.drawable.switch_on);
				searchSwitch.setTag(true);
			}else{
				searchSwitch.setImageResource(R.drawable.switch_off);
				searchSwitch.setTag(false);
			}
		}
		

        if(confirmDialog == null){
        	confirmDialog = new TwoButtonMessageDialog(this);
        	confirmDialog.setTitle(R.string.tips);
    		NotifyPopupDismissListener popupDimissListener = new NotifyPopupDismissListener(
    				this);
    		

    		confirmDialog.setLeftListener(popupDimissListener);
        }
		
		
		// Click listeners are attached only to switches that exist, so every clicked switch
		// already holds its Boolean tag from above and the cast in onClick never sees a null tag.
		if(hotSearchSwitch != null){
			hotSearchSwitch.setOnClickListener(this);
		}
		
		if(searchSwitch != null){
			searchSwitch.setOnClickListener(this);
		}
		
		
	}

	
	
	/**
	 * Acts only when show is true; hiding goes through hideNotifications instead.
	 */
	private void refreshNotification(boolean show){
		if(show){
			notificationHelper.showNotifications();
		}
	}

	static void hideNotifications(NotifiationSearchShortcutActivity activity) {
		activity.notificationHelper.cancelNotifications();
	}
	

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.allow_search_button:
			
			// Example: tag false means off, so a click writes true with commit(), which saves
			// synchronously. It then shows the notifications and flips the image and tag to on.
			boolean currentHotSearch = (Boolean) hotSearchSwitch.getTag();
			if (!currentHotSearch) {
				preferences.edit()
						.putBoolean("notify4hotsearch", !currentHotSearch)
						.commit();
				refreshNotification(!currentHotSearch);
				
				hotSearchSwitch.setImageResource(R.drawable.switch_on);
				hotSearchSwitch.setTag(true);
			} else {
				// The switch stays on here; this branch only asks for confirmation through the
				// dialog's right button.
				hotSearchSwitch.setTag(currentHotSearch);
				if(confirmDialog != null){
					confirmDialog.setMessage(R.string.setting_hot_notify4search_hot_comfirm_text);
					confirmDialog.setRightListener(new NotifyHotSearchCloseListener(this));
					confirmDialog.show();
				}
				
			}
			
			
			break;
		case R.id.allow_search_button1:
			boolean currentSearch = (Boolean) searchSwitch.getTag();
			if (!currentSearch) {
				preferences.edit()
						.putBoolean("notify4search", !currentSearch)
						.commit();
				refreshNotification(!currentSearch);

				searchSwitch.setImageResource(R.drawable.switch_on);
				searchSwitch.setTag(true);
			} else {
				searchSwitch.setTag(currentSearch);
				if(confirmDialog != null){
					confirmDialog.setMessage(R.string.setting_hot_notify4search_comfirm_text);
					confirmDialog.setRightListener(new NotifySearchCloseListener(this));
					confirmDialog.show();
				}

			}
			
			break;

		default:
			break;
		}
		
	}
	
	@Override
    protected void onDestroy() {
    	getContentResolver().unregisterContentObserver(contentObserver);
        super.onDestroy();
    }

	

}
