/*
 * Stand-in for com.leo.analytics.LeoAgent, the maker's analytics and update SDK. It reaches no
 * server: it keeps what init is given, hands update checks to the engine given to
 * initUpdateEngine, and answers a domain request with the first domain of the list.
 */
package com.leo.analytics;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.leo.analytics.update.UpdateEngine;

import java.util.Locale;

public class LeoAgent {
    private static Context context;
    private static String channel;
    private static String appId;
    private static UpdateEngine updateEngine;
    private static boolean resumed;

    public static void init(Context ctx, String channelId, String id) {
        context = ctx.getApplicationContext();
        channel = channelId;
        appId = id;
    }

    public static void initUpdateEngine(UpdateEngine engine, boolean autoCheck, boolean silent) {
        updateEngine = engine;
    }

    public static void checkUpdate() {
        if (updateEngine != null) {
            updateEngine.checkUpdate();
        }
    }

    public static void checkForceUpdate() {
        if (updateEngine != null) {
            updateEngine.checkForceUpdate();
        }
    }

    /** Base64 of "appId;channel;model;Android release;locale". */
    public static String getEncodedDeviceInfo() {
        String info = appId + ";" + channel + ";" + Build.MODEL + ";" + Build.VERSION.RELEASE + ";"
                + Locale.getDefault();
        return Base64.encodeToString(info.getBytes(), Base64.NO_WRAP);
    }

    public static void onPause() {
        resumed = false;
    }

    public static void onResume() {
        resumed = true;
    }

    /** The SDK picks a reachable domain of the list; the stand-in answers the first. */
    public static void requireDomain(String[] domains, CheckDomainCallback callback, int mode) {
        if (callback != null && domains != null && domains.length > 0) {
            callback.onCheckDone(domains[0]);
        }
    }
}
