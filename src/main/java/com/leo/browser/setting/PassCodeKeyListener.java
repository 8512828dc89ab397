/*
 * Keypad callback for PassCodeActivity that routes index -2 to deleteLastDigit and appends any
 * other index as its decimal text.
 */
package com.leo.browser.setting;

import com.leo.browser.framework.ui.IndexChangeCallback;

final class PassCodeKeyListener implements IndexChangeCallback {

    final PassCodeActivity activity;

    PassCodeKeyListener(PassCodeActivity passcodeactivity) {
        activity = passcodeactivity;
    }

    @Override
    public final void onIndexChanged(int index) {
        // -2 is the delete key
        if (index == -2) {
            PassCodeActivity.deleteLastDigit(activity);
        } else {
            // For example, index 7 appends "7".
            PassCodeActivity.appendDigit(activity, "" + index);
        }
    }
}
