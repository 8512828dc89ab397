/*
 * Runs on a Timer thread and sends message 0 to the fragment's handler, which dismisses the popup
 * on that handler's thread.
 */
package com.leo.browser.download;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask {
	final DownloadDataFragment fragment;
	RefreshTimerTask(DownloadDataFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.handler.sendEmptyMessage(0);
	}

}
