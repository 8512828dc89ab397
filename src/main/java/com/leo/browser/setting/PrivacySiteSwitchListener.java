package com.leo.browser.setting;

import com.leo.browser.framework.ActionCallback;

final class PrivacySiteSwitchListener implements ActionCallback {
    final PrivacySiteNameActivity privacySiteActivity;

    PrivacySiteSwitchListener(PrivacySiteNameActivity activity) {
        privacySiteActivity = activity;
    }

    @Override
    public void onHomeReset() {
        // Asks for the passcode on return, turns on secure mode and hides hints, calling
        // BrowserSettings.init() before each setter.
        BrowserSettings.init();
        BrowserSettings.setPassCodeRequired(true);
        BrowserSettings.init();
        BrowserSettings.setShowHints(false);
        BrowserSettings.init();
        BrowserSettings.setSecureMode(true);
    }
}
