/*
 * Handles a tap on a detected download. It logs the URL's host, then either opens a folder picker
 * or goes straight to the download dialog with the default path. Both routes pass an animation
 * callback that flies a button copy away from the tap once the download starts.
 */
package com.leo.browser.detector;

import android.view.View;

import com.leo.browser.dialog.FolderSelectDialog;
import com.leo.browser.download.DownloadManager;
import com.leo.browser.setting.BrowserSettings;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.util.BrowserUtils;

import java.net.MalformedURLException;
import java.net.URL;

final class DownloadClickListener implements View.OnClickListener {
	final DetectorActivity activity;
	DownloadInfo info;
	View clickedView;

	public DownloadClickListener(final DetectorActivity activity,
			final DownloadInfo info) {
		this.activity = activity;

		this.info = info;
	}

	@Override
	public final void onClick(final View v) {
		// Kept for DownloadAnimationCallback, which animates from this button rather than from the
		// whole row.
		this.clickedView = v.findViewById(com.cool.pro.coolbrowser.R.id.download_button);
		try {
			SdkWrapper.addEvent(activity, "video_player_site",
					(new URL(this.info.url)).getHost());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		final DownloadManager manager = DownloadManager
				.getInstance(this.activity);

		BrowserSettings.init();
		// The picker appears only when asking is enabled and secondary storage exists and is
		// writable. It is then marked as shown.
		if (BrowserSettings.isAskDirectory()
				&& BrowserUtils.getSecondaryStoragePath() != null
				&& BrowserUtils.isSecondaryStorageWritable(activity)) {
			FolderSelectDialog dialog = new FolderSelectDialog(activity,
					new DownloadConfirmListener(this, manager, v));
			dialog.show();
			BrowserSettings.init();
			BrowserSettings.markAskDirectoryShown();
		} else {
			manager.showDownloadDialog(
					this.activity,
					this.info.url,
					BrowserUtils.getDownloadPath(this.activity)
							+ BrowserUtils.sanitizeFileName(this.info.fileName),
					this.info.referer, new DownloadAnimationCallback(this));
		}

	}
}
