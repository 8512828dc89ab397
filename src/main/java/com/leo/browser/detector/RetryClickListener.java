/*
 * Handles the error layout's retry button by invoking the callback stored by showError. It does
 * nothing once onDestroy has cleared that callback, and it leaves the activity open.
 */
package com.leo.browser.detector;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

    final DetectorActivity activity;

    RetryClickListener(DetectorActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (DetectorActivity.pendingCallback != null) {
            DetectorActivity.pendingCallback.onComplete();
        }
    }

}
