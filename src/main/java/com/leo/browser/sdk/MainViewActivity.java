/*
 * Adds a forced-update check to each resume, after BaseActivity's resume work.
 */
package com.leo.browser.sdk;

public class MainViewActivity extends BaseActivity{

	@Override
	protected void onResume() {
		super.onResume();
		SdkWrapper.checkForceUpdate();
	}
}
