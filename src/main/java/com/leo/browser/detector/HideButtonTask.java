/*
 * Runnable that hides the detector's download button when posted to its handler.
 */
package com.leo.browser.detector;

final class HideButtonTask implements Runnable {
	final VideoDetector owner;
	HideButtonTask(VideoDetector owner){
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.hideDownloadButton();
	}
}
