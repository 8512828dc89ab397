/*
 * Handler that drives the indicator's tip pulse. Every 100 ms it advances a counter from 0 to 20,
 * scales the tip radius rate up and back down, and redraws. Past 20 it resets the counter and
 * clears the show flag.
 */
package com.leo.browser.framework.ui;

import android.os.Handler;
import android.os.Message;

final class TipAnimationHandler extends Handler {
    final LineIndicatorView indicator;

    TipAnimationHandler(LineIndicatorView view) {
        super();
        indicator = view;
    }

    @Override
    public final void handleMessage(Message message) {
        if (indicator.mTipAnimCurCount <= 20) {
            // Step rises from 0 to 10 and falls back; count 10 gives rate 2.6, and count 20 gives
            // 1.0.
            int step = 10 - Math.abs(10 - indicator.mTipAnimCurCount);
            indicator.mTipRadiusRate = 1.0F + (float) step * 0.16F;
            ++indicator.mTipAnimCurCount;
            indicator.invalidate();
            this.sendEmptyMessageDelayed(0, 100L);
        } else {
            indicator.mTipAnimCurCount = 0;
            indicator.mIsTipAnimShow = false;
        }
    }
}
