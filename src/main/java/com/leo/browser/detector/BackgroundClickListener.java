/*
 * Closes the detector activity when its content root is tapped; DetectorActivity.onCreate attaches
 * it to android.R.id.content.
 */
package com.leo.browser.detector;

import android.view.View;

final class BackgroundClickListener implements View.OnClickListener {

    final DetectorActivity activity;

    BackgroundClickListener(DetectorActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.finish();
    }

}
