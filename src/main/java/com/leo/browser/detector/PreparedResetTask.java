/*
 * Clears the pending flag and retry count, re-arms show scaling, then shows the download button.
 */
package com.leo.browser.detector;

final class PreparedResetTask implements Runnable {
	final VideoDetector owner;
	
	PreparedResetTask(VideoDetector owner){
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.pendingVideo = false;
        owner.scaleOnShow = true;
		owner.retryCount = 0;
		owner.showDownloadButton();
	}
}
