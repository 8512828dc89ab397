package com.leo.browser.explorer;

import com.leo.browser.app.LeoBrowserActivity;
import com.leo.browser.framework.ui.AddressBarView;

class LeoWebview$InvokeVideoSearch {
    final LeoWebview webview;

    LeoWebview$InvokeVideoSearch(LeoWebview view) {
        super();
        webview = view;
    }

    public void invoke() {
        if (webview.mContext instanceof LeoBrowserActivity) {
            final AddressBarView ab = ((LeoBrowserActivity) webview.mContext).getAddressBar();
            if (ab != null) {
                ((LeoBrowserActivity) webview.mContext).runOnUiThread(new SearchRunnable(this, ab));
            }
        }
    }

}
