/*
 * Stand-in for com.leo.push.PushManager, the maker's push SDK. There is no push server: it keeps
 * its settings and the time a screen of the app was last shown.
 */
package com.leo.push;

import android.content.Context;

public class PushManager {
    private static PushManager instance;

    private final Context context;
    private int debugLevel;
    private int iconId;
    private String channel;
    private int layoutId;
    private int imageId;
    private int messageId;
    private boolean started;
    private long lastShowTime;

    private PushManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushManager(context);
        }
        return instance;
    }

    public void setDebugLevel(int level) {
        debugLevel = level;
    }

    public void setIcon(int resId) {
        iconId = resId;
    }

    /** Starts taking push messages, shown with the given notification layout and its views. */
    public void startPush(String channelId, int layout, int imageViewId, int messageViewId) {
        channel = channelId;
        layoutId = layout;
        imageId = imageViewId;
        messageId = messageViewId;
        started = true;
    }

    public void markLastShowTime() {
        lastShowTime = System.currentTimeMillis();
    }
}
