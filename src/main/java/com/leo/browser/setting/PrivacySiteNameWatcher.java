/*
 * Stores the privacy-site name as a draft in BrowserSettings on every text change, so the saved
 * draft always matches the current field content.
 */
package com.leo.browser.setting;

import android.text.Editable;
import android.text.TextWatcher;

final class PrivacySiteNameWatcher implements TextWatcher {
    final PrivacySiteNameActivity privacySiteActivity;

    PrivacySiteNameWatcher(PrivacySiteNameActivity activity) {
        privacySiteActivity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // init() is called before each setter, the same pattern used elsewhere in this package.
        BrowserSettings.init();
        BrowserSettings.setPrivacySiteNameDraft(s.toString());
    }
}
