/*
 * Content observer that keeps a DownloadActivity reference; ContentObserver delivers its change
 * callbacks on the given Handler.
 */
package com.leo.browser.download;

import android.database.ContentObserver;
import android.os.Handler;

final class DownloadContentObserver extends ContentObserver {

	final DownloadActivity activity;

	DownloadContentObserver(DownloadActivity activity, Handler handler) {
		super(handler);
		this.activity = activity;
	}

}
