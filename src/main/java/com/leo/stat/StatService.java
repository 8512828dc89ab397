/*
 * Static entry point of a usage-statistics library: it holds configuration in static fields and
 * forwards page, event and timed-event calls to the StatServiceManager singleton. The setters
 * guarded by the "has been initialized" check are meant to run before initialize, which loads any
 * stored install referrer and starts the manager. Every tracking method silently does nothing
 * until initialize has set the initialized flag, so calls made earlier are dropped. The install
 * referrer is shared with InstallReferrerReceiver through default shared preferences, so a value
 * saved there survives process restarts.
 */
package com.leo.stat;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

import com.leo.stat.internal.DebugLogger;
import com.leo.stat.internal.InstallReferrerSource;
import com.leo.stat.internal.StatServiceManager;

import java.util.Map;

public class StatService {
    public static final String TAG = "StatService";
    private static String appId = "undefined";
    private static String marketId = "undefined";
    private static String installReferrer = null;
    private static int debugLevel = 6;
    private static boolean debugOn = false;
    private static boolean wifiOnly = false;
    /**
     * Milliseconds; setSessionTimeout takes seconds and converts them into this unit.
     */
    private static int sessionTimeout = 30000;
    private static boolean initialized = false;

    public static String getAppId() {
        return appId;
    }

    public static int getDebugLevel() {
        return debugLevel;
    }

    public static String getInstallReferrer() {
        return installReferrer;
    }

    public static String getMarketId() {
        return marketId;
    }

    public static String getSdkVersion() {
        return "1.1.0";
    }

    public static int getSessionTimeout() {
        return sessionTimeout;
    }

    public static void initialize(Context context) {
        DebugLogger.debug("StatService", "initialize");
        DebugLogger.check(!initialized, TAG, "has been initialized");

        // Reads the value that setInstallReferrer persisted under the same key, so a referrer
        // received in an earlier process is restored; null when none was ever stored.
        installReferrer = PreferenceManager.getDefaultSharedPreferences(context).getString("com.leo.stat.install.referrer",
                null);
        StatServiceManager.init(context);

        // Set last, so the tracking methods only reach StatServiceManager after init has run.
        initialized = true;
    }

    public static boolean isDebugOn() {
        return debugOn;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isWifiOnly() {
        return wifiOnly;
    }

    public static void onEvent(Context context, String s1, String s2) {
        DebugLogger.trace();

        if (isInitialized()) {
            // Plain events use category 1 with no extra label or map; the trailing 1 after the
            // name pair is the count.
            StatServiceManager.getInstance().sendEvent(s1, s2, 1, 1, null, null);
        }
    }

    public static void onEvent(Context context, String s1, String s2, int i) {
        DebugLogger.trace();

        if (isInitialized()) {
            StatServiceManager.getInstance().sendEvent(s1, s2, i, 1, null, null);
        }
    }

    public static void onEventDuration(Context context, String s1, String s2, int i) {
        DebugLogger.trace();

        if (isInitialized()) {
            StatServiceManager.getInstance().sendEventValue(s1, s2, i, 1, null, null);
        }
    }

    public static void onEventEnd(Context context, String s1, String s2) {
        DebugLogger.trace();

        if (isInitialized()) {
            StatServiceManager.getInstance().endTimedEvent(s1, s2, 1, null, null);
        }
    }

    public static void onEventStart(Context context, String s1, String s2) {
        DebugLogger.trace();

        if (isInitialized()) {
            StatServiceManager.getInstance().startTimedEvent(s1, s2, 1, null);
        }
    }

    public static void onExtraEvent(Context context, String s1, String s2, String s3, int i, Map map) {
        DebugLogger.trace();

        if (isInitialized()) {
            // Extra events use category 2: s1 moves to the label slot with the map, and s2, s3
            // take the name positions that plain events give to s1, s2.
            StatServiceManager.getInstance().sendEvent(s2, s3, i, 2, s1, map);
        }
    }

    public static void onExtraEvent(Context context, String s1, String s2, String s3, Map map) {
        DebugLogger.trace();

        if (isInitialized()) {
            StatServiceManager.getInstance().sendEvent(s2, s3, 1, 2, s1, map);
        }
    }

    public static void onExtraEventDuration(Context context, String s1, String s2, String s3, int i, Map map) {
        DebugLogger.trace();

        if (isInitialized()) {
            StatServiceManager.getInstance().sendEventValue(s2, s3, i, 2, s1, map);
        }
    }

    public static void onExtraEventEnd(Context context, String s1, String s2, String s3, Map map) {
        DebugLogger.trace();

        if (isInitialized()) {
            StatServiceManager.getInstance().endTimedEvent(s2, s3, 2, s1, map);
        }
    }

    public static void onExtraEventStart(Context context, String s1, String s2, String s3) {
        DebugLogger.trace();

        if (isInitialized()) {
            StatServiceManager.getInstance().startTimedEvent(s2, s3, 2, s1);
        }
    }

    public static void onPageEnd(Context context, String s1) {
        DebugLogger.trace();

        if (isInitialized()) {
            // Page end is forwarded to pageResume, the same manager method onPause uses, while
            // onPageStart and onResume both use pageStart.
            StatServiceManager.getInstance().pageResume(s1);
        }
    }

    public static void onPageStart(Context context, String s1) {
        DebugLogger.trace();

        if (isInitialized()) {
            StatServiceManager.getInstance().pageStart(s1);
        }
    }

    public static void onPause(Context context) {
        DebugLogger.trace();
        DebugLogger.check(Activity.class.isInstance(context), TAG, "context should be activity instance");

        // The Activity test is repeated here because the cast below needs it; a non-Activity
        // context is ignored even after initialization.
        if (isInitialized() && Activity.class.isInstance(context)) {
            StatServiceManager.getInstance().pageResume((Activity) context);
        }
    }

    public static void onResume(Context context) {
        DebugLogger.trace();
        DebugLogger.check(Activity.class.isInstance(context), TAG, "context should be activity instance");

        if (isInitialized() && Activity.class.isInstance(context)) {
            StatServiceManager.getInstance().pageStart((Activity) context);
        }
    }

    public static void setAppId(String tmp) {
        DebugLogger.check(!initialized, TAG, "has been initialized");

        appId = tmp;
    }

    public static void setDebugOn(boolean flag) {
        DebugLogger.check(!initialized, TAG, "has been initialized");

        if (flag) {
            DebugLogger.enableDebug();
        }
        DebugLogger.info("StatService", "turn on debug!!!!!");
        debugOn = flag;
    }

    public static void setInstallReferrer(InstallReferrerSource installReferrerSource, Context context, String s) {
        // Only code that can construct an InstallReferrerSource, such as InstallReferrerReceiver,
        // passes this check with a non-null source.
        DebugLogger.check(installReferrerSource != null && InstallReferrerSource.class.isInstance(installReferrerSource),
                TAG, "setInstallReferrer should not be invoked");

        installReferrer = s;
        // commit writes synchronously, so the referrer is on disk before the method returns and
        // initialize can read it on a later start.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("com.leo.stat.install.referrer", s)
                .commit();
    }

    public static void setMarketId(String tmp) {
        DebugLogger.check(!initialized, TAG, "has been initialized");

        marketId = tmp;
    }

    public static void setSessionTimeout(int value) {
        DebugLogger.check(!initialized, TAG, "has been initialized");

        // Input is in seconds: 30 becomes 30000 and is accepted, while 0 becomes 0, falls below
        // 1000 and leaves the previous timeout unchanged. The accepted range is 1 to 600 seconds.
        value *= 1000;
        if (value < 1000 || value > 600000) {
            DebugLogger.check(false, TAG, "invalid session timeout");
        } else {
            sessionTimeout = value;
        }
    }

    public static void setWifiOnly(boolean flag) {
        wifiOnly = flag;
    }

    public static void setsDebugLevel(int i) {
        debugLevel = i;
    }

    public static void uninitialize() {

    }
};
