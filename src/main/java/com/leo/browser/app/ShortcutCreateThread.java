/*
 * Background thread that asks the launcher once for a home-screen shortcut to LeoStartActivity,
 * using the "shortcut" preference as its done flag.
 */
package com.leo.browser.app;

import android.content.Intent;
import android.content.SharedPreferences;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.framework.ui.LeoStartActivity;

final class ShortcutCreateThread extends Thread {

    final LeoBrowserActivity activity;
    final SharedPreferences preferences;

    ShortcutCreateThread(LeoBrowserActivity act,
            SharedPreferences preferences) {
        super();
        activity = act;
        this.preferences = preferences;
    }

    @Override
    public final void run() {
        // Does nothing if the shortcut flag is already true.
        if (!preferences.getBoolean("shortcut", false)) {
            Intent intent = new Intent(activity, LeoStartActivity.class);
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.addFlags(0x10200000);
            // Uses the launcher's install-shortcut broadcast, with a name, a launch intent and an
            // icon. Setting duplicate to false asks the launcher not to add a second copy.
            Intent intent0 = new Intent(
                    "com.android.launcher.action.INSTALL_SHORTCUT");
            intent0.putExtra("android.intent.extra.shortcut.NAME",
                    activity.getString(R.string.app_name));
            intent0.putExtra("android.intent.extra.shortcut.INTENT", intent);
            intent0.putExtra("android.intent.extra.shortcut.ICON_RESOURCE",
                    android.content.Intent.ShortcutIconResource.fromContext(
                            activity, R.drawable.ic_launcher));
            intent0.putExtra("duplicate", false);
            intent0.putExtra("from_shortcut", true);
            activity.sendBroadcast(intent0);
            // Sets the flag after sending, whether or not the launcher accepted the request.
            // commit writes synchronously on this background thread.
            preferences.edit().putBoolean("shortcut", true).commit();
        }
    }
}
