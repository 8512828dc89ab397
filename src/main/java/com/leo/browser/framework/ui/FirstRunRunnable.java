/*
 * Runnable that launches the start activity's next screen and passes true only on the first run,
 * tracked by the boolean firstguide in the private preferences file of the same name.
 */
package com.leo.browser.framework.ui;

import android.content.Context;
import android.content.SharedPreferences;

final class FirstRunRunnable implements Runnable {
    final LeoStartActivity activity;

    FirstRunRunnable(LeoStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SharedPreferences preferences = activity.getSharedPreferences("firstguide", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorff = preferences.edit();

        // A missing key defaults to true, so a fresh install takes this branch.
        if (preferences.getBoolean("firstguide", true)) {
            activity.launchNext(
                    activity.getIntent(),
                    activity.dataString, true);
            // Written false only after launchNext returns, and commit saves it synchronously.
            editorff.putBoolean("firstguide", false);
            editorff.commit();
        } else {
            activity.launchNext(
                    activity.getIntent(),
                    activity.dataString, false);
        }
    }
}
