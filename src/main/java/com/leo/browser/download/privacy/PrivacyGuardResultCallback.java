/*
 * Receives true if the user chose to hide the video in the hint dialog, false if they declined.
 */
package com.leo.browser.download.privacy;

public interface PrivacyGuardResultCallback {
    public void onResult(boolean result);
}
