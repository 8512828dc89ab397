package com.leo.browser.util;

import android.content.Context;
import android.net.NetworkInfo;

/**
 * Network state.
 */
public class NetworkUtil {

    /** True while some network is connected. */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = BrowserUtils.activeNetwork(context);
        return info != null && info.isConnected();
    }
}
