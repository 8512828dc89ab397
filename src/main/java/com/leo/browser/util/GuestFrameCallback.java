/*
 * Action that makes one image view visible and switches a second view's image to the guest add
 * frame drawable.
 */
package com.leo.browser.util;

import android.view.View;
import android.widget.ImageView;

import com.cool.pro.coolbrowser.R;
import com.leo.core.callback.ActionCallback;

final class GuestFrameCallback implements ActionCallback {
	final ImageView view;
	final ImageView frameView;

	GuestFrameCallback(ImageView v, ImageView frameView) {
		this.view=v;
		this.frameView=frameView;
	}

	@Override
	public final void onAction() {
		// Both views are fixed at construction, so every run acts on the same pair.
		this.view.setVisibility(View.VISIBLE);
		this.frameView.setImageResource(R.drawable.guest_add_frame);
	}
}
