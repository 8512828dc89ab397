/*
 * Package-visible holder for a server's name, URL and path, tied to a DetectorManager.
 */
package com.leo.browser.detector;

public final class DetectorServer {
	String name;
	String url;
	String path;

	final DetectorManager detector;

	public DetectorServer(DetectorManager paramDetectorManager) {
		this.detector = paramDetectorManager;
	}
}
