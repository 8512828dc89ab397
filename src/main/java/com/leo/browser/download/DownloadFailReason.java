/*
 * Worker failure reasons, each carrying a string code. DOWNLOAD_ERROR is set when the worker runs
 * out of retries.
 */
package com.leo.browser.download;

public enum DownloadFailReason {
	NONE("0"),
	INVALID_SIZE("1"),
	DOWNLOAD_ERROR("2"),
	;
	public final String code;

	private DownloadFailReason(String code) {
		this.code = code;
	}

}
