/*
 * Enumerates five download states, from NONE through DOWNLOADING to COMPLETED or ERROR.
 */
package com.leo.browser.download;

public enum DownloadState {
	NONE,
	STOPPED,
	DOWNLOADING,
	COMPLETED,
	ERROR;
}
