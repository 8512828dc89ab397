/*
 * PreferenceActivity counterpart of BaseActivity, with the same registry, analytics and delayed
 * install-check hooks.
 */
package com.leo.browser.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceActivity;

import com.leo.browser.app.LeoApplication;
import com.leo.push.PushManager;

public class BasePreferenceActivity extends PreferenceActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LeoApplication.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy(){
		LeoApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		SdkWrapper.onActivityPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The SDK resume and push mark run before super.onResume here, the reverse of the other
		// base activities.
		SdkWrapper.onActivityResume(this);
		PushManager.getInstance(this).markLastShowTime();
		super.onResume();
		new Handler().postDelayed(new BasePreferenceActivityInitTask(this), 1000);
	}
}
