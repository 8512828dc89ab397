/*
 * One queued section update: its name, target version and zip URL, plus the owning
 * ManifestUpdater.
 */
package com.leo.browser.detector;

final class UpdateItem {
	String name;
	String version;
	String url;

	final ManifestUpdater outer;

	public UpdateItem(final ManifestUpdater outer, final String name,
			final String version, final String url) {
		this.outer = outer;
		this.name = name;
		this.version = version;
		this.url = url;
	}
}
