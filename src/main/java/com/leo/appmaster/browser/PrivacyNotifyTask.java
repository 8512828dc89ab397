/*
 * Posts the privacy promotion once its delay elapses, using the manager and notification that
 * PrivacyService prepared, then records a "pop" event and marks the notification as shown in
 * browser settings.
 */
package com.leo.appmaster.browser;

import android.content.Context;

import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.setting.BrowserSettings;
import com.leo.browser.util.BrowserUtils;

import java.util.TimerTask;

final class PrivacyNotifyTask extends TimerTask {
	final PrivacyService service;

	PrivacyNotifyTask(PrivacyService privacyservice) {
		super();
		this.service = privacyservice;
	}

	@Override
	public final void run() {
		/**
		 * 用户没有安装私密保险箱时展示广告通知栏
		 */
		boolean installed = BrowserUtils.isAppInstalled(this.service,
				"com.leo.appmaster");
		// Installation is checked again because it may have changed during the five-minute delay;
		// a null manager means onCreate skipped its setup.
		if ((this.service.notificationManager != null) && !installed) {
			this.service.notificationManager.notify(10001,
					this.service.notification);
			Context context = this.service.getApplicationContext();
			int reportLevel = SdkWrapper.DEFAULT_ID;
			SdkWrapper.addEvent(context, "PrivacyGard_AD_noti", "pop");
			BrowserSettings.getInstance();
			BrowserSettings.markPrivacyNotificationShown();
		}
	}
}
