/*
 * Action that makes the image view given at construction visible each time it runs.
 */
package com.leo.browser.util;

import android.view.View;
import android.widget.ImageView;

import com.leo.core.callback.ActionCallback;

final class VisibilityCallback implements ActionCallback {
	final ImageView view;

	VisibilityCallback(ImageView v) {
		this.view = v;
	}

	@Override
	public final void onAction() {
		this.view.setVisibility(View.VISIBLE);
	}
}
