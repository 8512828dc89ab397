/*
 * Finishes the given DetectorActivity on any click of the view it is attached to.
 */
package com.leo.browser.detector;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final DetectorActivity activity;

	CloseClickListener(DetectorActivity detectorActivity) {
		this.activity = detectorActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
