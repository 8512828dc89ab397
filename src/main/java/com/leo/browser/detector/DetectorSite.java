/*
 * Plain holder for a site entry's URL, version, name and path, tied to a DetectorManager.
 */
package com.leo.browser.detector;

public final class DetectorSite {
	public String url;
	public String version;
	public String name;
	public String path;

	final DetectorManager detector;

	public DetectorSite(DetectorManager paramDetectorManager) {
		this.detector = paramDetectorManager;
	}
}
