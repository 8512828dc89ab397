/*
 * Downloads and installs updated data sections one at a time. startNext takes queued items in
 * order and fetches each as name.zip into the data directory through a DownloadWorker that reports
 * back here. onCompleted unzips the archive into the section's folder and records any failure.
 * onStateChanged then deletes the zip, reloads the section, stores its new version on success and
 * moves on. When the queue is empty, the update time is saved.
 */
package com.leo.browser.detector;

import android.preference.PreferenceManager;

import com.leo.browser.download.DownloadWorkerListener;
import com.leo.browser.download.DownloadState;
import com.leo.browser.download.DownloadWorker;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.LogUtils;
import com.leo.browser.util.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Queue;

final class ManifestUpdater implements DownloadWorkerListener {

	final DetectorManager detector;
	private Queue pending;
	private UpdateItem current;
	/**
	 * Outcome of the last unzip, set by onCompleted and read when the COMPLETED state arrives for
	 * the same item.
	 */
	private boolean unzipFailed;

	public ManifestUpdater(DetectorManager paramDetectorManager) {
		this.detector = paramDetectorManager;
		this.pending = new LinkedList();
	}

	private void startNext() {
		// Reached after the last item, and also immediately when start is called on an empty
		// queue.
		if (this.pending.isEmpty()) {
			PreferenceManager.getDefaultSharedPreferences(this.detector.context)
					.edit()
					.putLong("last_update_data_time",
							System.currentTimeMillis()).commit();
		} else {
			File file = new File(BrowserUtils.getDirPath(""));
			this.current = (UpdateItem) this.pending.poll();
			LogUtils.d(DetectorManager.TAG, "update:" + this.current.name + ","
					+ this.current.version + "," + this.current.url);
			DownloadWorker worker = DownloadWorker.create(this.current.url,
					file.getAbsolutePath(), this.current.name + ".zip", 0);

			worker.setListener(this);
			worker.startDownload();
		}
	}

	public final void start() {
		startNext();
	}

	@Override
	public final void onStateChanged(DownloadWorker task) {
		if (task.getState().equals(DownloadState.COMPLETED)) {
			LogUtils.i(DetectorManager.TAG, "Task COMPLETED");
			File file = new File(task.getPath());
			file.delete();

			// The version is stored only when unzip and reload both succeed, so a failed section
			// keeps its old version and is queued again on the next manifest check.
			if (!this.unzipFailed && this.detector.reload(this.current.name)) {
				if (this.detector.listener != null) {
					this.detector.listener.onResult(this.detector, current.name);
				}

				String key = "version_" + this.current.name;
				PreferenceManager
						.getDefaultSharedPreferences(this.detector.context)
						.edit().putString(key, this.current.version).commit();
			} else if (this.current.name != null
					&& this.current.name.equals("main")) {
				if ((this.detector.context != null)
						&& ("wifi".equals(BrowserUtils
								.getNetworkType(this.detector.context)))) {
					if (SdkWrapper.initialized) {
						SdkWrapper.addEvent(this.detector.context,
								"get_config",
								"failed-wifi");
					}
				} else if ((this.detector.context != null)
						&& ("3G".equals(BrowserUtils
								.getNetworkType(this.detector.context)))) {
					if (SdkWrapper.initialized) {
						SdkWrapper.addEvent(this.detector.context,
								"get_config",
								"failed-3G");
					}
				}
			}
			startNext();
		} else if (task.getState().equals(DownloadState.ERROR)) {
			startNext();
		}
	}

	@Override
	public final void onSizeChanged(DownloadWorker task) {
	}

	@Override
	public final void onCompleted(DownloadWorker task) {
		this.unzipFailed = false;
		try {
			LogUtils.i(DetectorManager.TAG, "OnTaskThreadComplete");
			// Non-main sections are deleted before unzipping so stale files don't remain; main is
			// unpacked over its existing folder.
			if (!this.current.name.equals("main")) {
				File dir = new File(BrowserUtils.getDirPath(""),
						this.current.name);
				BrowserUtils.deleteRecursively(dir);
			}
			File zip = new File(task.getPath());
			ZipUtils.unzip(zip, this.detector.folderPath(this.current.name));
		} catch (IOException e) {
			this.unzipFailed = true;
			e.printStackTrace();
		}
	}

	public final void enqueue(String name, String version, String url) {
		this.pending.offer(new UpdateItem(this, name, version, url));
	}
}
