/*
 * Tab click handler for the multi-window screen. Tapping the current window records an event,
 * switches the browser to that tab and closes the screen. Tapping any other window snaps the flow
 * to it without animation.
 */
package com.leo.browser.framework.ui;

import android.content.Context;
import android.view.View;

import com.leo.browser.app.BrowserViewManager;
import com.leo.browser.sdk.SdkWrapper;

final class WindowTabClickListener implements View.OnClickListener {
    final MultiWindowScreenView screen;

    WindowTabClickListener(MultiWindowScreenView view) {
        screen = view;
    }

    @Override
    public final void onClick(View view) {
        int index = screen.mWindowFlow.indexOfChild((View) view.getTag());

        // The window's child index is passed straight to switchToTab, so window order must match
        // tab order.
        if (screen.mWindowFlow.getCurScreen() == index) {
            Context context = screen.getContext();
            int defaultId = SdkWrapper.DEFAULT_ID;
            SdkWrapper.addEvent(context, "multiWindows", "press");
            BrowserViewManager.getInstance().getViewController().switchToTab(index);
            screen.dismiss();
        } else {
            screen.mWindowFlow.snapToScreen(index, false);
        }
    }
}
