package com.leo.browser.framework.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Each message adds 10 while the progress is below 90 and the bar shows (a finished load hides
 * it, so the next load starts from its own value). Starting from 0, nine ticks reach 90 and
 * later ticks do nothing. Starting from 85, one tick gives 95.
 */
final class ProgressHandler extends Handler {
	final LeoProgressBar progressBar;

	ProgressHandler(LeoProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		if (progressBar.mProgerss < 90 && progressBar.getVisibility() == android.view.View.VISIBLE) {
			progressBar.mProgerss = (10 + progressBar.mProgerss);
			progressBar.setProgress(progressBar.mProgerss);
		}
	}
}
