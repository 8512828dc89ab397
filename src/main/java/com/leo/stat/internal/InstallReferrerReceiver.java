/*
 * Receives the Play Store install-referrer broadcast and hands its "referrer" extra to
 * StatService, which stores it in memory and in shared preferences.
 */
package com.leo.stat.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.leo.stat.StatService;

public final class InstallReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
            String s = intent.getStringExtra("referrer");
            DebugLogger.check(s != null, "InstallReferrerReceiver", "no ref");

            // The InstallReferrerSource instance is what setInstallReferrer checks to confirm the
            // call comes through this receiver.
            StatService.setInstallReferrer(new InstallReferrerSource(), context, s);

        } else {
            DebugLogger.check(false, "InstallReferrerReceiver", "invalid intent");
        }
    }

}
