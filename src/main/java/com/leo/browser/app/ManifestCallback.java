package com.leo.browser.app;

/**
 * Names of the intent extras that carry a URL to open.
 */
final class ManifestCallback {
    /**
     * The start screen and the search notification put the URL under AppConstants.firstKey.
     */
    static final String EXTRA_URL = AppConstants.firstKey;

    private ManifestCallback() {
    }
}
