package com.leo.browser.setting;

import com.leo.browser.framework.ActionCallback;

final class PrivacyResetListener implements ActionCallback {

    final PrivacyActivity activity;

    PrivacyResetListener(PrivacyActivity privacyactivity) {
        activity = privacyactivity;
    }

    @Override
    public final void onHomeReset() {
        // Asks for the passcode when the screen returns and clears the pending flag.
        BrowserSettings.getInstance();
        BrowserSettings.setPassCodeRequired(true);
        BrowserSettings.getInstance();
        BrowserSettings.setPrivacyPending(false);
    }
}
