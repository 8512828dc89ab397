/*
 * FragmentActivity counterpart of BaseActivity. It registers on create, unregisters on destroy and
 * forwards pause and resume to SdkWrapper. On resume it marks the push show time, then schedules
 * BaseFragmentActivityInitTask after 1000 ms.
 */
package com.leo.browser.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.leo.browser.app.LeoApplication;
import com.leo.push.PushManager;

public class BaseFragmentActivity extends FragmentActivity{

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
		super.onResume();
		SdkWrapper.onActivityResume(this);
		PushManager.getInstance(this).markLastShowTime();
		new Handler().postDelayed(new BaseFragmentActivityInitTask(this), 1000);
	}
}
