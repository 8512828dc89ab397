/*
 * Plain holder for a config file's size, version, URL, name, MD5 and path, tied to a
 * DetectorManager.
 */
package com.leo.browser.detector;

public final class DetectorConfig {
	public String size;
	public String version;
	public String url;
	public String name;
	public String md5;
	public String path;

	final DetectorManager detector;

	public DetectorConfig(DetectorManager paramDetectorManager) {
		this.detector = paramDetectorManager;
	}
}
