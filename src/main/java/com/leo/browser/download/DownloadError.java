/*
 * Task-level errors. NOT_ENOUGH_SPACE is set by DownloadTask when the remaining bytes exceed the
 * free space.
 */
package com.leo.browser.download;

public enum DownloadError {
	NO_ERROR,
	FAIL,
	NOT_ENOUGH_SPACE;
}
