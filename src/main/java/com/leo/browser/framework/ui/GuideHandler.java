/*
 * A handler for the guide activity whose handleMessage only defers to the base class, so the
 * messages sent to it start no work.
 */
package com.leo.browser.framework.ui;

import android.os.Handler;
import android.os.Message;

final class GuideHandler extends Handler {
    final GuideActivity activity;

    GuideHandler(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
    }
}
