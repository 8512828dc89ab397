/*
 * Closes the detector activity when the error layout's cancel button is tapped.
 */
package com.leo.browser.detector;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

    final DetectorActivity activity;

    CancelClickListener(DetectorActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.finish();
    }

}
