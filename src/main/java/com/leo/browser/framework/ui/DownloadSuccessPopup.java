/*
 * Shows a small tap-to-open popup near the bottom center of the anchor's window, and lets callers
 * query or close it. show, isShowing and dismiss share one MenuPopupWindow field. The caller's
 * context is kept for the click handler, which casts it to Activity.
 */
package com.leo.browser.framework.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.LeoApplication;

/**
 * Popup that opens the download screen when tapped. It holds at most one MenuPopupWindow at a
 * time.
 */
public final class DownloadSuccessPopup {

    private Context appContext = LeoApplication.getInstance();
    private MenuPopupWindow popup;
    /**
     * Set by show and read by DownloadOpenClickListener, which requires it to be an Activity.
     */
    Context context;

    public final void show(Context context, View anchor, int width, int height) {

        // A popup still on screen makes this call a no-op; a hidden leftover is dropped and a new
        // one is built.
        if (popup != null) {
            if (popup.isShowing())
                return;
            popup = null;
        }

        this.context = context;
        // Inflated with the application context rather than the caller's context.
        LinearLayout view = (LinearLayout) LayoutInflater.from(appContext).inflate(R.layout.downlaod_success_dialog, null);

        view.setOnClickListener(new DownloadOpenClickListener(this));

        try {
            popup = new MenuPopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popup.setStyle(3);
            popup.setFocusable(true);
            popup.setOutsideTouchable(true);
            popup.update();
            popup.setAnimationStyle(R.style.PopupListAnim);
            // Placed 150 pixels up from the bottom edge, centered horizontally.
            popup.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 150);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean isShowing() {
        if (popup == null)
            return false;
        else
            return popup.isShowing();
    }

    /**
     * Nulling the field lets the next show build a fresh popup without the showing check.
     */
    public final void dismiss() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }
}
