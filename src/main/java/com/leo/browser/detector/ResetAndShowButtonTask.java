/*
 * Posted from onAction: clears pending state and retry count, re-arms scaling, and shows the
 * download button.
 */
package com.leo.browser.detector;

final class ResetAndShowButtonTask implements Runnable {
	final VideoDetector owner;
	
	ResetAndShowButtonTask(VideoDetector owner){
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
