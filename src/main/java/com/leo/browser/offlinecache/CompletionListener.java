/*
 * Single callback used to signal that some work has finished.
 */
package com.leo.browser.offlinecache;

public interface CompletionListener {
	public void onFinished();
}
