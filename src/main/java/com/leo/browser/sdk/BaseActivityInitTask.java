/*
 * Delayed resume step that asks PrivacyGuardManager to check install status against
 * LeoApplication's top activity, read at run time.
 */
package com.leo.browser.sdk;

import com.leo.browser.app.LeoApplication;
import com.leo.browser.download.privacy.PrivacyGuardManager;

final class BaseActivityInitTask implements Runnable{

	final BaseActivity activity;

	BaseActivityInitTask(BaseActivity activity){
		this.activity = activity;
	}

	@Override
	public final void run(){
		PrivacyGuardManager.getInstance().checkInstallStatus(LeoApplication.getInstance().getTopActivity());
	}
}
