package com.leo.browser.setting;

import com.leo.browser.framework.ActionCallback;

final class PrivacyResetListener implements ActionCallback {

    final PrivacyActivity activity;

    PrivacyResetListener(PrivacyActivity privacyactivity) {
        activity = privacyactivity;
    }

    @Override
    public final void onPrivacyReset() {
        // Marks the reset as done and clears the pending flag in one step.
        BrowserSettings.getInstance();
        BrowserSettings.setPrivacyReset(true);
        BrowserSettings.getInstance();
        BrowserSettings.setPrivacyPending(false);
    }
}
