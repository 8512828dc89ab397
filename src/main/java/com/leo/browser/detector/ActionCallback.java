/*
 * Package-private callback with a single no-argument onComplete hook.
 */
package com.leo.browser.detector;

interface ActionCallback {
	public abstract void onComplete();
}
