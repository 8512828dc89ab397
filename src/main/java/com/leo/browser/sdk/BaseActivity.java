/*
 * Base Activity that keeps LeoApplication's activity registry in step with its lifetime and
 * forwards pause and resume to the analytics wrappers. Each resume also marks the push show time
 * and runs BaseActivityInitTask 1000 ms later.
 */
package com.leo.browser.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.leo.browser.app.LeoApplication;
import com.leo.push.PushManager;

public class BaseActivity extends Activity
{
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
    	
        new Handler().postDelayed(new BaseActivityInitTask(this), 1000);
    }	
}
