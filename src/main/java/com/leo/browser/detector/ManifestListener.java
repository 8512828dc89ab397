/*
 * Receives the loaded manifest entries; ManifestLoadListener compares each with stored versions.
 */
package com.leo.browser.detector;

import java.util.List;

public interface ManifestListener {
	public void onManifestLoaded(List manifest);
}
