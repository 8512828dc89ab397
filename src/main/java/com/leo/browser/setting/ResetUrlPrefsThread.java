/*
 * Resets the stored integer under each preset URL key from the urls array resource to 0 on its own
 * thread.
 */
package com.leo.browser.setting;

import android.content.Context;

import com.cool.pro.coolbrowser.R;

final class ResetUrlPrefsThread extends Thread {
    final BrowserSettings prefs;
    final Context context;

    ResetUrlPrefsThread(BrowserSettings prefs, Context context) {
        this.prefs = prefs;
        this.context = context;
    }

    public void run() {
        // Resets the stored counter of every preset url to 0
        String[] arr = context.getResources().getStringArray(R.array.urls);
        for (int i = 0; i < arr.length; i++) {
            // Each key is committed on its own, so an array of n URLs means n synchronous commits
            // made off the calling thread.
            BrowserSettings.preferences.edit().putInt(arr[i], 0).commit();
        }
    }
}
