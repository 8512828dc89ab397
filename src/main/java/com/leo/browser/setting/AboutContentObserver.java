/*
 * A ContentObserver that keeps a reference to an AboutActivity, with change callbacks delivered
 * through the supplied Handler.
 */
package com.leo.browser.setting;

import android.database.ContentObserver;
import android.os.Handler;

final class AboutContentObserver extends ContentObserver {
	final AboutActivity activity;

	AboutContentObserver(AboutActivity aboutactivity, Handler handler) {
		super(handler);
		activity = aboutactivity;
	}
}
