package com.leo.browser.explorer;

import com.leo.browser.download.DownloadManager;
import com.leo.browser.util.BrowserUtils;

/**
 * 供网页调用的下载JS接口
 */
class LeoWebview$InvokeDownloadOnPage {
    final LeoWebview webview;

    LeoWebview$InvokeDownloadOnPage(LeoWebview topNewsWebview) {
        super();
        webview = topNewsWebview;
    }

    public void invoke(String url, String type, String fileName) {
        if (url == null || "".equals(url) || fileName == null || "".equals(fileName))
            return;
        final String path = BrowserUtils.getDownloadPath(webview.mContext)
                .concat(BrowserUtils.sanitizeFileName(fileName));
        DownloadManager.getInstance(webview.mContext).downloadWithConfirm(webview.mContext, url, path, type, null, 0);
    }

}
