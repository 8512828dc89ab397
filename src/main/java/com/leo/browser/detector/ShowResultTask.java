/*
 * Carries a detected video's title and URL from the script callback to the handler thread, where
 * it opens the result screen in the detector's context.
 */
package com.leo.browser.detector;

import com.leo.browser.util.LogUtils;

final class ShowResultTask implements Runnable {
	final String videoUrl;
	final String videoTitle;
	final VideoDetector owner;
	
	ShowResultTask(VideoDetector owner, String videoTitle, String videoUrl) {
		this.owner = owner;
		this.videoUrl = videoUrl;
		this.videoTitle = videoTitle;
	}
	
	@Override
	public final void run() {
    	LogUtils.info(VideoDetector.TAG, "show ResultView");
		DetectorActivity.showResult(owner.context, videoTitle, videoUrl);
	}
}
