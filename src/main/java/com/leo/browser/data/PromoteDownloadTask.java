/*
 * Runnable that fetches the promotion image off the calling thread; an IOException from the
 * download is only printed.
 */
package com.leo.browser.data;

import java.io.IOException;

final class PromoteDownloadTask implements Runnable {

	final PromoteManager manager;
	
	PromoteDownloadTask(PromoteManager promoteManager) {
		manager = promoteManager;
	}
	public final void run() {
		try {
			manager.downloadImage();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
