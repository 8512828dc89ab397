/*
 * Holds one manifest section's name, remote version and archive URL, tied to a DetectorNetwork.
 */
package com.leo.browser.detector;

public final class ManifestEntry {
	String url;
	String version;
	String name;

	final DetectorNetwork manager;

	public ManifestEntry(DetectorNetwork paramManager) {
		this.manager = paramManager;
	}
}
