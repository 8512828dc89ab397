/*
 * Each timer run sends message 1 to the progress bar's handler, moving the update off the timer
 * thread.
 */
package com.leo.browser.framework.ui;

import android.os.Message;

import java.util.TimerTask;

final class ProgressTickTask extends TimerTask {
	final LeoProgressBar progressBar;

	ProgressTickTask(LeoProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	public final void run() {
		Message message = new Message();
		message.what = 1;
		progressBar.handler.sendMessage(message);
	}
}
