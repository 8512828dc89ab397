/*
 * When the home screen is reset, requires the passcode and turns hints off in BrowserSettings,
 * calling init before each of the two setters.
 */
package com.leo.browser.setting;

import com.leo.browser.framework.ActionCallback;

final class SelectSiteSwitchListener implements ActionCallback {
    final SelectSiteActivity activity;

    SelectSiteSwitchListener(SelectSiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHomeReset() {
        BrowserSettings.init();
        BrowserSettings.setPassCodeRequired(true);
        BrowserSettings.init();
        BrowserSettings.setShowHints(false);
    }
}
