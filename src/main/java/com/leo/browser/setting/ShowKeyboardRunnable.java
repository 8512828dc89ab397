/*
 * Looks up the input method service through the activity and asks for the soft keyboard on its
 * emailInput view, using the implicit flag.
 */
package com.leo.browser.setting;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows the soft keyboard for the feedback screen's e-mail field.
 */
final class ShowKeyboardRunnable implements Runnable {
    final FeedBackActivity activity;

    ShowKeyboardRunnable(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null; in that case nothing is shown.
        if (imm != null) {
            imm.showSoftInput(activity.emailInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
