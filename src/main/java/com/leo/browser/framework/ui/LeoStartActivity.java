/*
 * Acts as the launch screen that decides where to go next and then finishes itself. onCreate
 * starts LeoGuardService. onResume records push-click events when the intent has an id extra. It
 * then either calls launchNext at once or, when there is no data string and
 * AppConstants.currentTabIndex is negative, posts FirstRunRunnable after one second. launchNext
 * opens GuideActivity on a first run and LeoBrowserActivity otherwise.
 */
package com.leo.browser.framework.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.AppConstants;
import com.leo.browser.app.LeoApplication;
import com.leo.browser.app.LeoBrowserActivity;
import com.leo.browser.app.LeoGuardService;
import com.leo.browser.sdk.BaseActivity;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.LogUtils;

public class LeoStartActivity extends BaseActivity {

	String dataString;
	private SharedPreferences prefs;
	private String pushId;
	private Runnable startRunnable = new FirstRunRunnable(this);

	final void launchNext(Intent intetn, String datestring, boolean isFirst) {
		// A second resume within the first-run delay posts the runnable again: launch only once.
		if (isFinishing()) {
			return;
		}
		BrowserUtils.prepareGuardService();
		startService(new Intent(this, LeoGuardService.class));
		// Intents coming back from the browser chooser are not forwarded again
		if (intetn != null && intetn.getBooleanExtra("CoolBrowserChooserIntent", false)) {
			LogUtils.log("settings", "ingnore chooser web intent");
		} else {
			Intent localIntent = null;
			if (isFirst) {
				localIntent = new Intent(this, GuideActivity.class);
			} else {
				// The browser receives the data string under AppConstants.firstKey plus a
				// noenterAddressBox flag. The guide gets no extras.
				localIntent = new Intent(this, LeoBrowserActivity.class);
				localIntent.putExtra(AppConstants.firstKey, datestring);
				localIntent.putExtra("noenterAddressBox", true);
			}
			startActivity(localIntent);
		}
		// Every branch that passes the isFinishing check ends here, including the chooser one, so
		// this screen does not stay behind the next one.
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_activity);
		prefs = PreferenceManager.getDefaultSharedPreferences(LeoApplication.getInstance());
		LeoApplication.getInstance().addActivity(this);
		BrowserUtils.prepareGuardService();
		startService(new Intent(this, LeoGuardService.class));
	}

	@Override
	protected void onResume() {
		dataString = getIntent().getDataString();
		pushId = getIntent().getStringExtra("id");
		// Each push open sends two SdkWrapper events: a generic click and the push id itself.
		if (pushId != null) {
			int pushDefaultId = SdkWrapper.DEFAULT_ID;
			SdkWrapper.addEvent(this, "Push", "click");
			int clickDefaultId = SdkWrapper.DEFAULT_ID;
			SdkWrapper.addEvent(this, "Push_Click_ID", pushId);
		}

		if (BrowserUtils.isEmpty(dataString)) {
			if (AppConstants.currentTabIndex < 0) {
				// The Handler is created on the main thread, so the runnable later runs there.
				new Handler().postDelayed(startRunnable, 1000);
			} else {
				launchNext(getIntent(), dataString, false);
			}
		} else {
			launchNext(getIntent(), dataString, false);
		}
		super.onResume();
	}
}
