package com.leo.browser.framework.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.BrowserViewManager;
import com.leo.browser.app.LeoApplication;
import com.leo.browser.framework.TabManager;

/**
 * The menu shown on a long press on a link: open it in a new tab or in a background tab. Built
 * like ImageDownloadPopup and shown at the press point.
 */
public final class ContextMenuHelper implements View.OnClickListener {
    private MenuPopupWindow popupWindow;
    Context context;
    final String url;

    public ContextMenuHelper(String url) {
        this.url = url;
    }

    public final void dismiss() {
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
            this.popupWindow = null;
        }
    }

    public final boolean isShowing() {
        return this.popupWindow != null && this.popupWindow.isShowing();
    }

    public final void show(Context context, View anchor, int x, int y) {
        if (anchor == null || isShowing()) {
            return;
        }
        this.context = context;
        LinearLayout layout = (LinearLayout) LayoutInflater.from(LeoApplication.getInstance())
                .inflate(R.layout.link_context_menu, null);
        layout.findViewById(R.id.link_open_new_tab).setOnClickListener(this);
        layout.findViewById(R.id.link_open_background).setOnClickListener(this);
        this.popupWindow = new MenuPopupWindow(layout, -2, -2, true);
        this.popupWindow.setStyle(3);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.update();
        this.popupWindow.setAnimationStyle(R.style.PopupListAnim);
        this.popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, x, y);
    }

    /**
     * A new tab posts the load of its home page; the link is posted after it, so the link is what
     * the tab ends on.
     */
    private void loadInTab(final TabManager tabs, final int index) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                tabs.loadUrlInTab(url, index);
            }
        });
    }

    @Override
    public final void onClick(View v) {
        dismiss();
        TabManager tabs = BrowserViewManager.getInstance().getViewController();
        int count = tabs.getTabs().size();
        switch (v.getId()) {
        case R.id.link_open_new_tab:
            // addTab refuses a seventh tab (with its own toast) and then returns the old count.
            if (tabs.addTab(this.context, 0, true) != count) {
                loadInTab(tabs, count);
            }
            break;
        case R.id.link_open_background:
            // A background tab starts in web view mode (1): loading a home-mode tab would swap
            // its web view into the container in place of the shown tab.
            if (tabs.addTab(this.context, 1, false) != count) {
                loadInTab(tabs, count);
            }
            break;
        default:
            break;
        }
    }
}
