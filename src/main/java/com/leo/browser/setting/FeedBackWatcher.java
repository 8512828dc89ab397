/*
 * Refreshes the feedback screen's commit button after every edit of the field it watches, and
 * ignores the other two text callbacks.
 */
package com.leo.browser.setting;

import android.text.Editable;
import android.text.TextWatcher;

final class FeedBackWatcher implements TextWatcher {
    final FeedBackActivity activity;

    FeedBackWatcher(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
        FeedBackActivity.updateCommitButton(activity);
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }
}
