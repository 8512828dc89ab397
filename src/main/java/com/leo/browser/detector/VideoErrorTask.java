/*
 * Handles a failed sniff on the handler thread: records a failure event, retries once
 * automatically, and shows the error screen on later failures.
 */
package com.leo.browser.detector;

import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.util.LogUtils;

final class VideoErrorTask implements Runnable {
	final VideoDetector owner;
	
	VideoErrorTask(VideoDetector owner){
		this.owner = owner;
	}
	
	@Override
	public final void run() {
        SdkWrapper.addEvent(owner.context, "sniff", "failed");
        
		// The first failure restarts sniffing and sets retryCount to 1; the next one shows the
		// error screen, whose retry restarts sniffing again.
		if (owner.retryCount != 0) {
			 DetectorActivity.showError(owner.context, new RetryCallback(this));
        } else if (owner.retryCount == 0) {
        	//第一次嗅探失败时的统计
    		SdkWrapper.addEvent(owner.context, "sniff", "first_failed");

            LogUtils.error("onVideoError", "onVideoError");

            owner.startSniff();
            owner.retryCount++;
        } 
        
	}
}
