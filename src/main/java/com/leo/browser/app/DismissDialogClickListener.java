/*
 * Click listener that dismisses the activity's static privacyPopup, and does nothing when the
 * popup is null.
 */
package com.leo.browser.app;

import android.view.View;

final class DismissDialogClickListener
        implements android.view.View.OnClickListener {

    final LeoBrowserActivity activity;

    DismissDialogClickListener(LeoBrowserActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void onClick(View view) {
        if (LeoBrowserActivity.privacyPopup != null) {
            LeoBrowserActivity.privacyPopup.dismiss();
        }
    }
}
