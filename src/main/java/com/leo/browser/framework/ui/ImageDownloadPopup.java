/*
 * Shows a small pop-up with a save option for one image url at a given screen position. showPopup
 * builds the window and stores the caller's context and anchor view, which ImageSaveClickListener
 * reads when the option is tapped. dismiss closes the window and forgets it. The application
 * context is used for inflating the layout and for messages.
 */
package com.leo.browser.framework.ui;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.LeoApplication;

public final class ImageDownloadPopup {
    private MenuPopupWindow popupWindow;
    Context activityContext;
    private Handler handler;
    View anchorView;
    String imageUrl;
    Context appContext;

    public ImageDownloadPopup(String imageUrl) {
        this.imageUrl = imageUrl;
        this.appContext = LeoApplication.getInstance();
    }

    public final void dismiss() {
        if(this.popupWindow != null) {
            this.popupWindow.dismiss();
            this.popupWindow = null;
        }

    }

    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    public final void showPopup(Context context, View anchor, int x, int y) {
        if(anchor != null) {
            // A pop-up that is still showing blocks a second one; a hidden one is dropped and
            // rebuilt.
            if(this.popupWindow != null) {
                if(this.popupWindow.isShowing()) {
                    return;
                }

                this.popupWindow = null;
            }

            this.activityContext = context;
            LinearLayout layout = (LinearLayout)LayoutInflater.from(this.appContext).inflate(R.layout.download_img_pop, null);
            layout.getBackground().mutate().setAlpha(140);
            ((TextView)layout.findViewById(R.id.download_img)).setOnClickListener(new ImageSaveClickListener(this));
            this.anchorView = anchor;
            this.popupWindow = new MenuPopupWindow(layout, -2, -2, true);
            this.popupWindow.setStyle(3);
            this.popupWindow.setFocusable(true);
            this.popupWindow.setOutsideTouchable(true);
            this.popupWindow.update();
            this.popupWindow.setAnimationStyle(R.style.PopupListAnim);
            // Gravity 51 is TOP|LEFT, so x and y are measured from the top-left corner of the
            // anchor's window.
            this.popupWindow.showAtLocation(anchor, 51, x, y);
        }

    }
}
