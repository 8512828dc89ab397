/*
 * Runnable scheduled one second after BaseFragmentActivity resumes. It has PrivacyGuardManager
 * check install status using whatever activity LeoApplication reports on top.
 */
package com.leo.browser.sdk;

import com.leo.browser.app.LeoApplication;
import com.leo.browser.download.privacy.PrivacyGuardManager;

final class BaseFragmentActivityInitTask implements Runnable{

	final BaseFragmentActivity activity;

	BaseFragmentActivityInitTask(BaseFragmentActivity activity){
		this.activity = activity;
	}

	@Override
	public final void run(){
		PrivacyGuardManager.getInstance().checkInstallStatus(LeoApplication.getInstance().getTopActivity());
	}
}
