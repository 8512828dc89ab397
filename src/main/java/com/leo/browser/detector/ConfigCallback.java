/*
 * Receives the detector and the name of a section that ManifestUpdater has just reloaded.
 */
package com.leo.browser.detector;

public interface ConfigCallback {
	public abstract void onResult(DetectorManager detector, String result);
}
