/*
 * Runs after the user picks a folder and starts the same download dialog as the direct path,
 * saving to the download path plus the sanitized file name. Its animation starts from the whole
 * tapped view passed in, not from the inner button.
 */
package com.leo.browser.detector;

import android.view.View;

import com.leo.browser.dialog.FolderSelectListener;
import com.leo.browser.download.DownloadManager;
import com.leo.browser.util.BrowserUtils;

final class DownloadConfirmListener implements FolderSelectListener {
	final DownloadClickListener parent;
	final DownloadManager downloader;
	final View anchorView;

	DownloadConfirmListener(DownloadClickListener parent,
			DownloadManager downloader, View v) {
		this.parent = parent;
		this.downloader = downloader;
		this.anchorView = v;
	}

	@Override
	public final void onFolderSelected() {
		downloader.showDownloadDialog(
				this.parent.activity,
				this.parent.info.url,
				BrowserUtils.getDownloadPath(this.parent.activity)
						+ BrowserUtils.sanitizeFileName(this.parent.info.fileName),
				this.parent.info.referer, new ConfirmAnimationCallback(this));
	}
}
