/*
 * A ContentObserver that keeps a reference to a HelpActivity, with change callbacks delivered
 * through the supplied Handler.
 */
package com.leo.browser.setting;

import android.database.ContentObserver;
import android.os.Handler;

final class HelpContentObserver extends ContentObserver {
	final HelpActivity activity;

	HelpContentObserver(HelpActivity helpactivity, Handler handler) {
		super(handler);
		activity = helpactivity;
	}
}
