/*
 * Builds a pull URL from the installed package's version code, the channel string resource and the
 * device language, and passes it with "push.file" to the manager's fetchPush. An analytics event
 * is logged first, but only when the SDK wrapper is initialized.
 */
package com.leo.browser.data;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.sdk.SdkWrapper;

import java.util.Locale;

final class PullRunnable implements Runnable {
    final PushMessageManager manager;

    PullRunnable(PushMessageManager manager) {
        this.manager = manager;
    }

    public final void run() {
        try {
            if (SdkWrapper.initialized) {
                SdkWrapper.addEvent(this.manager.context, " Push", "getting");
            }
            this.manager.fetchPush("http://api.pushhost.example/pullmsg?version=" + Integer.toString(this.manager.context.getPackageManager().getPackageInfo(this.manager.context.getPackageName(), 0).versionCode) + "&channel=" + this.manager.context.getString(R.string.channel_code) + "&lang=" + Locale.getDefault().getLanguage(), "push.file");
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
