/*
 * ActionCallback whose action does nothing, so invoking it has no effect.
 */
package com.leo.browser.util;

import com.leo.core.callback.ActionCallback;

final class NoOpCallback implements ActionCallback {
	NoOpCallback() {
	}

	@Override
	public final void onAction() {
	}
}
