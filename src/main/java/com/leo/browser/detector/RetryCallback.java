/*
 * Callback handed to the error screen; when its action completes it restarts sniffing on the
 * task's detector.
 */
package com.leo.browser.detector;

import com.leo.browser.util.LogUtils;

final class RetryCallback implements ActionCallback {
	final VideoErrorTask owner;
	
	RetryCallback(VideoErrorTask owner){
		this.owner = owner;
	}
	
	@Override
	public final void onComplete() {
        LogUtils.error("mReTryTimes", "mReTryTimes");

        owner.owner.startSniff();
	}
}
