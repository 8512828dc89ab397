/*
 * Sets a boolean flag to false for each preset URL from the urls array resource, on its own
 * thread.
 */
package com.leo.browser.setting;

import android.content.Context;

import com.cool.pro.coolbrowser.R;

final class SetUrlPrefsThread extends Thread {
    final BrowserSettings prefs;
    final Context context;

    SetUrlPrefsThread(BrowserSettings prefs, Context context) {
        this.prefs = prefs;
        this.context = context;
    }

    public void run() {
        // Clears the flag stored under "<url>0<url>" for every preset url
        String[] arr = context.getResources().getStringArray(R.array.urls);
        for (int i = 0; i < arr.length; i++) {
            // The key is the URL, then "0", then the URL again; for example, url "a" gives the key
            // "a0a". Each key is committed separately.
            BrowserSettings.preferences.edit().putBoolean(arr[i] + "0" + arr[i], false).commit();
        }
    }
}
