/*
 * Watches the feedback content field. It shows the hint text and icon only while the field is
 * empty, and after each edit it refreshes the commit button.
 */
package com.leo.browser.setting;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class FeedBackContentWatcher implements TextWatcher {
    final FeedBackActivity activity;

    FeedBackContentWatcher(FeedBackActivity activity) {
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
        // Checks the activity's input field, not the CharSequence argument; for example, deleting
        // the last character brings both hint views back.
        if (activity.contentInput.length() == 0) {
            activity.contentHintText.setVisibility(View.VISIBLE);
            activity.contentHintIcon.setVisibility(View.VISIBLE);
            return;
        }
        activity.contentHintText.setVisibility(View.GONE);
        activity.contentHintIcon.setVisibility(View.GONE);
    }
}
