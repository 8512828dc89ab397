package com.leo.browser.sdk.update;

import android.content.Context;

import com.leo.analytics.update.UpdateEngine;

/**
 * Builds the SDK's update engine, which shows its prompts and progress on UpdateActivity.
 */
public final class UpdateConfig {

    /** The engine last built; UpdateActivity talks to it. */
    static UpdateEngine engine;

    public static UpdateEngine createUpdateEngine(Context context) {
        engine = new UpdateEngine(context, UpdateActivity.class);
        return engine;
    }
}
