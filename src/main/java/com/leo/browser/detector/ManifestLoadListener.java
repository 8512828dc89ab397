/*
 * Decides which data sections need updating when the manifest arrives. Each entry's remote version
 * is compared with the locally stored one, ignoring case. Entries that differ are queued on a
 * single ManifestUpdater, which is then started.
 */
package com.leo.browser.detector;

import android.preference.PreferenceManager;

import com.leo.browser.util.LogUtils;

import java.util.List;

final class ManifestLoadListener implements ManifestListener {
	final DetectorManager detector;

	ManifestLoadListener(DetectorManager detector) {
		this.detector = detector;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public final void onManifestLoaded(final List manifest) {
		if (!manifest.isEmpty()) {
			ManifestUpdater updater = new ManifestUpdater(this.detector);
			for (Object entryObj : manifest) {
				ManifestEntry entry = (ManifestEntry) entryObj;
				LogUtils.d(DetectorManager.TAG, entry.name + "," + entry.url);

				String pref_key = "version_" + entry.name;
				// Falls back to the built-in version in DetectorManager.sections, and an entry
				// with neither is skipped. Example: no stored version_main, built-in 3 and remote
				// 4 means the entry is queued.
				String localVersion = PreferenceManager
						.getDefaultSharedPreferences(this.detector.context)
						.getString(pref_key,
								(String) DetectorManager.sections.get(entry.name));

				LogUtils.d(DetectorManager.TAG, "OnGetManifest_remoteVersion:" + entry.version);

				LogUtils.d(DetectorManager.TAG, "OnGetManifest_localVersion:" + localVersion);

				if (localVersion != null
						&& !localVersion.equalsIgnoreCase(entry.version)) {
					updater.enqueue(entry.name, entry.version, entry.url);
				}
			}
			updater.start();
		}
	}
}
