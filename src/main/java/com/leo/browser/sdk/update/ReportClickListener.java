/*
 * On click, asks SdkWrapper to run an update check; the stored activity is not consulted.
 */
package com.leo.browser.sdk.update;

import android.view.View;

import com.leo.browser.sdk.SdkWrapper;

final class ReportClickListener implements View.OnClickListener {
    final UpdateActivity activity;

    ReportClickListener(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SdkWrapper.checkUpdate();
    }
}
