/*
 * Receives a resolved Content-Length in bytes; ContentLengthTask calls it only on success.
 */
package com.leo.browser.detector;

public interface LengthListener {
	public abstract void onLengthLoaded(long paramLong);
}
