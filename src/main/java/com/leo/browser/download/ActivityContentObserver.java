/*
 * Content observer whose notifications run through the given Handler; it only stores the download
 * activity it was created for.
 */
package com.leo.browser.download;

import android.database.ContentObserver;
import android.os.Handler;

final class ActivityContentObserver extends ContentObserver {
	final DownloadFragmentActivity activity;

	ActivityContentObserver(DownloadFragmentActivity downloadActivity,
			Handler handler) {
		super(handler);
		this.activity = downloadActivity;
	}
}
