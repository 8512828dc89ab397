/*
 * Handles messages for a web view. what 8 shows a download-success popup at offset (0, 150) and
 * starts a 5000 ms countdown that ticks every 1000 ms and then dismisses it. what 16 shows the
 * download image error toast, and all other codes are ignored.
 */
package com.leo.browser.explorer;

import android.os.Handler;
import android.os.Message;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.framework.ui.DownloadSuccessPopup;
import com.leo.browser.util.BrowserUtils;

final class WebViewMessageHandler extends Handler {

    final LeoWebview webview ;

    WebViewMessageHandler(LeoWebview webView) {
        this.webview = webView;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 8:
               // A running countdown means a popup is already up. The new message is then dropped
               // instead of stacking a second popup, until MenuCountDownTimer resets the field to
               // null.
               if (webview.countDownTimer == null) {
						DownloadSuccessPopup menu = new DownloadSuccessPopup();
						menu.show(webview.mContext, webview, 0, 150);
						webview.countDownTimer = new MenuCountDownTimer(webview, 5000, 1000, menu);
						webview.countDownTimer.start();
					}
                break;
            case 16:
                String msg = webview.mContext.getString(R.string.download_imgerror);
                // Falls through into default, which only returns, so no other case runs after the
                // toast.
                BrowserUtils.showToast(webview.mContext, "" + msg);
            default:
                return;
        }
    }
}
