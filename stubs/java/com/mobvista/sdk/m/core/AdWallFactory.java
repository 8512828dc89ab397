// Plain stand-in for the Mobvista ad SDK's entry point that sets the SDK up and builds an app wall
// for an ad unit. Nothing is fetched.
package com.mobvista.sdk.m.core;

import android.app.Activity;

public final class AdWallFactory {
    static boolean initialized;

    private AdWallFactory() {
    }

    public static void init() {
        initialized = true;
    }

    public static MobvistaAdWall create(Activity activity, String unitId) {
        return new MobvistaAdWall(activity, unitId);
    }
}
