package com.leo.browser.explorer;

import com.leo.browser.util.ImageDownloadTask;

class LeoWebview$ImageDownload {
    final LeoWebview webview;

    LeoWebview$ImageDownload(LeoWebview topNewsWebview) {
        super();
        webview = topNewsWebview;
    }

    public void picDownload(String picUrl) {
        ImageDownloadTask.create(webview.mContext, webview).start(picUrl);
    }

}
