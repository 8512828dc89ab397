/*
 * Closes the DetectorActivity it was given when the view it is attached to is clicked.
 */
package com.leo.browser.detector;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final DetectorActivity activity;

	BackClickListener(DetectorActivity detectorActivity) {
		this.activity = detectorActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
