/*
 * Receives the domain chosen by the analytics domain check. A non-empty result is set on the
 * DetectorManager and saved in default shared preferences under pic_site_domain, together with the
 * time of the update. A null or empty result leaves the previous domain in place.
 */
package com.leo.browser.detector;

import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.leo.analytics.CheckDomainCallback;
import com.leo.browser.util.LogUtils;

final class DomainCheckCallback implements CheckDomainCallback {
	final DetectorManager detector;

	DomainCheckCallback(final DetectorManager detector) {
		this.detector = detector;
	}

	@Override
	public final void onCheckDone(final String result) {
		LogUtils.d(DetectorManager.TAG, "chosen domain = " + result);
		if (!TextUtils.isEmpty(result)) {
			this.detector.domain = result;
			PreferenceManager
					.getDefaultSharedPreferences(this.detector.context).edit()
					.putString("pic_site_domain", result).commit();
			PreferenceManager
					.getDefaultSharedPreferences(this.detector.context)
					.edit()
					.putLong("last_domain_update_time",
							System.currentTimeMillis()).commit();
		}
	}
}
