/*
 * Plain holder for a picture's path, MD5, name and URL, tied to a DetectorManager.
 */
package com.leo.browser.detector;

public final class DetectorPic {
	public String path;
	public String md5;
	public String name;
	public String url;

	final DetectorManager detector;

	public DetectorPic(DetectorManager paramDetectorManager) {
		this.detector = paramDetectorManager;
	}
}
