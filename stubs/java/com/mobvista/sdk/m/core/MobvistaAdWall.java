// Plain stand-in for the Mobvista ad SDK's app wall (com.mobvista.sdk.m.core.MobvistaAdWall).
// Ads are not rebuilt: the wall only remembers that it was preloaded and opened.
package com.mobvista.sdk.m.core;

import android.app.Activity;

public class MobvistaAdWall {
    final Activity activity;
    final String unitId;
    public boolean preloaded;
    public boolean clicked;

    MobvistaAdWall(Activity activity, String unitId) {
        this.activity = activity;
        this.unitId = unitId;
    }

    public void preloadWall() {
        preloaded = true;
    }

    public void clickWall() {
        clicked = true;
    }
}
