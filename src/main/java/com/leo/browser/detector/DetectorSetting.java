/*
 * Plain holder for a setting file's URL, version, name, MD5 and path, tied to a DetectorManager.
 */
package com.leo.browser.detector;

public final class DetectorSetting {
	public String url;
	public String version;
	public String name;
	public String md5;
	public String path;

	final DetectorManager detector;

	public DetectorSetting(DetectorManager paramDetectorManager) {
		this.detector = paramDetectorManager;
	}
}
