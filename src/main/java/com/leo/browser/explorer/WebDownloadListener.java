/*
 * Handles downloads that pages in a LeoWebview start. It derives a sanitized file name from the
 * URL, the Content-Disposition header and the MIME type, then either asks for a target folder
 * first or opens the download dialog directly.
 */
package com.leo.browser.explorer;

import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import com.leo.browser.dialog.FolderSelectDialog;
import com.leo.browser.download.DownloadManager;
import com.leo.browser.setting.BrowserSettings;
import com.leo.browser.util.BrowserUtils;

final class WebDownloadListener implements DownloadListener {
    final LeoWebview webView;

    WebDownloadListener(LeoWebview webView) {
        this.webView = webView;
    }

    @Override
    public final void onDownloadStart(final String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
        final String fileName = BrowserUtils.sanitizeFileName(URLUtil.guessFileName(url, contentDisposition, mimetype));
        // The folder prompt appears only when the ask-directory setting is on and secondary
        // storage exists and is writable. In every other case the file goes to the default
        // download path.
        if (BrowserSettings.isAskDirectory() && BrowserUtils.getSecondaryStoragePath() != null
                && BrowserUtils.isSecondaryStorageWritable(webView.mContext)) {
            FolderSelectDialog dialog = new FolderSelectDialog(webView.getContext(),
                    new DownloadConfirmListener(this, fileName, url)
			    );
            dialog.show();
            BrowserSettings.markAskDirectoryShown();
        } else {
            final String path = BrowserUtils.getDownloadPath(webView.mContext) + fileName;
            DownloadManager.getInstance(webView.getContext()).showDownloadDialog(
                    webView.getContext(), url, path, "", null);
            // After a download started from the home view, it steps back one entry, but only when
            // history exists.
            if (webView.canGoBack() && webView.mIsOnHome)
                webView.goBack();
        }
    }
}
