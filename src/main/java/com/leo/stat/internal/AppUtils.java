/*
 * Static helpers that the stat code calls for facts about the device, the network and the app.
 * isNetworkAvailable decides whether a connection is usable, honouring the Wi-Fi-only setting from
 * StatService. getSessionInfo combines the app version with StatService's ids and Build values
 * into the JSON text stored as the cache's session facts. digest turns a MessageDigest result into
 * lowercase hex.
 */
package com.leo.stat.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.leo.stat.StatService;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * Device, network and app facts for the stat service.
 */
class AppUtils {

    /**
     * A connected network; with StatService.setWifiOnly(true) it must be Wi-Fi.
     */
    static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        // When Wi-Fi-only is off, any connected network counts; when it is on, a mobile connection
        // returns false.
        return !StatService.isWifiOnly() || info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing ANDROID_ID is returned as "", so callers never get null.
        return id == null ? "" : id;
    }

    /**
     * The app's version name, "" when it has none.
     */
    static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * A JSON object naming the app, its market, version and referrer, and the device.
     */
    static String getSessionInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("app_id", StatService.getAppId());
            info.put("market_id", StatService.getMarketId());
            info.put("sdk_version", StatService.getSdkVersion());
            info.put("app_version", getAppVersion(context));
            // A null referrer is stored as "" so the key is always present.
            info.put("referrer", StatService.getInstallReferrer() == null ? "" : StatService.getInstallReferrer());
            info.put("os_version", Build.VERSION.RELEASE);
            info.put("model", Build.MODEL);
            info.put("locale", Locale.getDefault().toString());
            info.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            // If a put fails, the object is still returned with the keys added before the failure.
            DebugLogger.logException(e, "AppUtils", "session info");
        }
        return info.toString();
    }

    /**
     * Hex digest of the UTF-8 bytes of s.
     */
    static String digest(MessageDigest md, String s) {
        byte[] bytes;
        try {
            bytes = md.digest(s.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform charset; MessageDigest.digest also resets md, so the same
            // instance can be passed again.
            bytes = md.digest(s.getBytes());
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff makes the byte unsigned, so (byte) -1 prints as "ff", not a
            // negative number; two digits per byte make a 16-byte digest 32 characters.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
