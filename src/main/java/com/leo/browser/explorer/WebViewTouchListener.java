/*
 * Touch handler on each LeoWebview that detects long presses and decides, when the finger lifts,
 * which loading state to report to the load listener. ACTION_DOWN schedules LongPressRunnable
 * after the system long-press timeout. Moving more than 20 pixels on either axis cancels it, as do
 * ACTION_CANCEL and ACTION_UP. It returns false for every event, so the WebView still scrolls and
 * clicks normally.
 */
package com.leo.browser.explorer;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.leo.browser.app.AppConstants;
import com.leo.browser.util.LogUtils;

/* package */final class WebViewTouchListener implements View.OnTouchListener {
    final LeoWebview webView;
    int downX, downY;
    private boolean isDragging;
    private Runnable longPressRunnable;

    WebViewTouchListener(LeoWebview webView) {
        this.webView = webView;
        this.longPressRunnable = new LongPressRunnable(this);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent ev) {
        int curX = (int) ev.getX();
        int curY = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = curX;
                downY = curY;
                isDragging = false;
                LogUtils.debug("Leobrowser", "ACTION_DOWN mIsOnHome = " + webView.mIsOnHome);
                // On the home view no long press is scheduled, so the image and link popups appear
                // only on web pages.
                if (!webView.mIsOnHome) {
                    webView.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                }
            break;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging && (Math.abs(downX - curX) > 20 || Math.abs(downY - curY) > 20)) {
                    isDragging = true;
                    webView.removeCallbacks(longPressRunnable);
                }
            break;

            case MotionEvent.ACTION_CANCEL:
                webView.removeCallbacks(longPressRunnable);
            break;

            case MotionEvent.ACTION_UP:
                webView.removeCallbacks(longPressRunnable);
                // For example, a lift from y=300 to y=340 gives difY=40 and reports true. A lift
                // from 300 to 250 gives -50, which reports false only when scrollY is above the
                // address bar height; otherwise it reports true. A small move of -10 with scrollY
                // above that height reports nothing.
                if (!webView.mIsOnHome && !AppConstants.isLoaded) {
                    int difY = curY - downY;
                    if (difY > 20) {
                       webView.mWebViewLoadListener.onLoadingStateChanged(webView, true);
                    } else {
                        if (webView.getScrollY() <= webView.mAdressBarHeight) {
                            webView.mWebViewLoadListener.onLoadingStateChanged(webView, true);
                        } else {
                            if (difY < -20) {
                                webView.mWebViewLoadListener.onLoadingStateChanged(webView, false);
                            }
                        }
                    }
                }
            break;
        }
        return false;
    }
}
