package com.leo.browser.home;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.leo.browser.sdk.SdkWrapper;

/**
 * The navigation page's "StatCollector" bridge: the page reports its clicks as statistics events.
 */
final class NavigationJavaScript {
    private final Context context;

    NavigationJavaScript(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void addEvent(String eventId, String desc) {
        SdkWrapper.addEvent(context, eventId, desc);
    }
}
