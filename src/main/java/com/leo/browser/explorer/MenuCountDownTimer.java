package com.leo.browser.explorer;

import android.os.CountDownTimer;

import com.leo.browser.framework.ui.DownloadSuccessPopup;

/**
 * Closes a DownloadSuccessPopup when the countdown ends, and stops early once the popup is no
 * longer showing. In both cases it clears the web view's countDownTimer field.
 * WebViewMessageHandler checks that field before showing a new popup, so only one popup timer
 * exists at a time.
 */
final class MenuCountDownTimer extends CountDownTimer {

    private DownloadSuccessPopup menu;

    final LeoWebview webview;

    public MenuCountDownTimer(LeoWebview webView, long millisInFuture, long countDownInterval, DownloadSuccessPopup menu) {
        super(millisInFuture, countDownInterval);
        this.webview = webView;
        this.menu = menu;
    }

    @Override
    public final void onFinish() {
        menu.dismiss();
        cancel();
        webview.countDownTimer = null;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        if (!menu.isShowing()) {
            cancel();
            webview.countDownTimer = null;
        }
    }
}
