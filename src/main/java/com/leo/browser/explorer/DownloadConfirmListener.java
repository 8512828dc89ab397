/*
 * Runs after the user picks a folder in the download prompt. It builds the target path from the
 * download directory plus the sanitized file name, then opens the download dialog for the URL with
 * an empty type.
 */
package com.leo.browser.explorer;

import com.leo.browser.dialog.FolderSelectListener;
import com.leo.browser.download.DownloadManager;
import com.leo.browser.util.BrowserUtils;

final class DownloadConfirmListener implements FolderSelectListener {
    final WebDownloadListener parent;
    final String fileName;
    final String url;

    DownloadConfirmListener(WebDownloadListener parent, String fileName, String url) {
        this.parent = parent;
        this.fileName = fileName;
        this.url = url;
    }

    @Override
    public final void onFolderSelected() {
        String path = BrowserUtils.getDownloadPath(parent.webView.mContext) + fileName;
        DownloadManager.getInstance(parent.webView.getContext()).showDownloadDialog(
                parent.webView.getContext(), url, path, "", null);
        // This is the same back step WebDownloadListener takes when no prompt is shown: it happens
        // only on the home view when history exists.
        if (parent.webView.canGoBack() && parent.webView.mIsOnHome)
            parent.webView.goBack();
    }
}
