/*
 * Carries a detected download's URL, file name, MIME type and referer; the byte constructor
 * ignores its argument.
 */
package com.leo.browser.detector;

final class DownloadInfo {
	public String url;
	public String fileName;
	public String mimeType;
	public String referer;

	final DetectorActivity activity;

	private DownloadInfo(DetectorActivity activity) {
		this.activity = activity;
	}

	DownloadInfo(DetectorActivity activity, byte marker) {
		this(activity);
	}
}
