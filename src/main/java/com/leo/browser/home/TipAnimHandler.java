/*
 * Pulses a LineIndicatorView's tip: each message sets the radius rate from a step count, redraws,
 * and posts the next message 100 ms later.
 */
package com.leo.browser.home;

import android.os.Handler;
import android.os.Message;
import com.leo.browser.framework.ui.LineIndicatorView;

final class TipAnimHandler extends Handler {
    final LineIndicatorView indicator;

    TipAnimHandler(LineIndicatorView indicatorview) {
        indicator = indicatorview;
    }

    public final void handleMessage(Message message) {
        if (indicator.mTipAnimCurCount <= 20) {
            // Triangle wave: counts 0, 5, 10, 15 and 20 give 0, 5, 10, 5 and 0, so the rate rises
            // from 1.0 to 2.6 and falls back.
            int i = 10 - Math.abs(10 - indicator.mTipAnimCurCount);
            indicator.mTipRadiusRate = 1.0F + 0.16F * (float) i;
            indicator.mTipAnimCurCount = 1 + indicator.mTipAnimCurCount;
            indicator.invalidate();
            sendEmptyMessageDelayed(0, 100L);
            return;
        } else {
            // Once the count passes 20, no message is posted, which ends the loop and clears the
            // show flag.
            indicator.mTipAnimCurCount = 0;
            indicator.mIsTipAnimShow = false;
            return;
        }
    }
}
