/*
 * Builds the bottom popup that asks the user to make this browser the default and shows it only in
 * a suitable state. The popup is stored in DefaultBrowserActivity's static popupWindow field,
 * which the cancel, confirm and show runnables all reach. Showing is posted to the content root
 * view, and it is skipped on the home page, when there is no page to go back to, or while a
 * promotion popup is open.
 */
package com.leo.browser.setting;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.BrowserViewManager;
import com.leo.browser.data.PromoteManager;

/**
 * 设置默认浏览器提示框
 */
final class DefaultBrowserNotifyRunnable implements Runnable {
    Context context;

    public DefaultBrowserNotifyRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        View notifyView = LayoutInflater.from(context).inflate(R.layout.default_browser_notify, null);
        // Width -1 is MATCH_PARENT; the height comes from a dimension resource.
        DefaultBrowserActivity.popupWindow = new PopupWindow(-1, context.getResources().getDimensionPixelSize(R.dimen.set_default_notify_height));
        notifyView.findViewById(R.id.close_notify).setOnClickListener(new NotifyCancelClickListener(this));
        notifyView.findViewById(R.id.set_default).setOnClickListener(new NotifySureClickListener(this));
        // The popup is created and assigned even when the show conditions below fail, so the
        // static field always points at the latest one.
        DefaultBrowserActivity.popupWindow.setContentView(notifyView);
        try {
            DefaultBrowserActivity.popupWindow.setInputMethodMode(1);
            if (!BrowserViewManager.getInstance().isHomePage()
                    && BrowserViewManager.getInstance().canGoBack()
                    && !PromoteManager.isPopupShowing()) {
                // The context must be an Activity for this cast; any other type throws, and the
                // exception is caught and printed below.
                View rootView = ((Activity)context).getWindow().getDecorView().findViewById(android.R.id.content);
                rootView.post(new NotifyShowRunnable(this, rootView));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
