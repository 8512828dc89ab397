package com.leo.browser.setting;

import android.database.ContentObserver;
import android.os.Handler;

final class TextSizeSettingActivityObserver extends ContentObserver {
    final TextSizeSettingActivity activity;

    TextSizeSettingActivityObserver(TextSizeSettingActivity a, Handler h) {
        super(h);
        activity = a;
    }
}
