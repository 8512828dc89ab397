/*
 * Runnable that shows the sniff button, which starts sniffing when clicked.
 */
package com.leo.browser.detector;

final class ShowButtonTask implements Runnable {
	final VideoDetector owner;
	
	ShowButtonTask(VideoDetector owner){
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.showSniffButton();
	}
}
