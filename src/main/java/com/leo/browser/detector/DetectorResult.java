/*
 * Plain holder for a detection result's name, URL, path and integer status, tied to a
 * DetectorManager.
 */
package com.leo.browser.detector;

public final class DetectorResult {
	public String name;
	public String url;
	public String path;
	public int status;

	final DetectorManager detector;

	public DetectorResult(DetectorManager paramDetectorManager) {
		this.detector = paramDetectorManager;
	}
}
