/*
 * Wraps one DownloadWorker and listens to it, keeping a numeric status (0–4) alongside the
 * worker's DownloadState. start, stop, cancel and queue each set the status and then drive the
 * worker. Worker callbacks turn state changes into status 4 or 3, enforce the free-space limit,
 * and hand finished files to PrivacyGuardManager. Every status change raises dirty, and
 * consumeError and consumeFileSize return their pending values once.
 */
package com.leo.browser.download;

import android.content.Intent;

import com.leo.browser.app.LeoApplication;
import com.leo.browser.download.privacy.PrivacyGuardManager;
import com.leo.browser.util.BrowserUtils;

public final class DownloadTask implements DownloadWorkerListener {
	private DownloadWorker worker = null;

	// task states: 0 downloading, 1 paused, 2 pending, 3 error, 4 completed
	private int status = 2;
	private long taskId = -1;
	private int downloadType = 0;

	public boolean selected = false;
	/**
	 * Holds the bytes free when start() ran, or Long.MAX_VALUE when capacity is unknown so the
	 * space check never triggers. It stays 0 until start.
	 */
	long freeSpaceLimit = 0;
	private DownloadError error = DownloadError.NO_ERROR;
	/**
	 * A one-shot flag that is raised on an ERROR transition and cleared by consumeError.
	 */
	private boolean hasError = false;
	/**
	 * The last size reported by the worker, handed out once by consumeFileSize.
	 */
	private long pendingFileSize = 0;
	boolean dirty = false;
	/**
	 * The last worker state this task saw. It starts at NONE, so the worker's first different
	 * state counts as a transition.
	 */
	private DownloadState state = DownloadState.NONE;

	public DownloadTask(long id, String downUrl, String savePath, int type) {
		taskId = id;
		downloadType = type;
		// The URL after BrowserUtils.formatUrl is what getUrl returns and what onCompleted
		// compares.
		worker = new DownloadWorker(BrowserUtils.formatUrl(downUrl), savePath, type);
		worker.setListener(this);
	}

	public final DownloadError getError() {
		return error;
	}

	public final void setStatus(int status) {
		this.status = status;
		dirty = true;
	}

	public final void setError(DownloadError error) {
		this.error = error;
	}

	@Override
	public final void onStateChanged(DownloadWorker worker) {
		// Status changes only on real transitions; repeated notifications with the same state skip
		// this block.
		if (!state.equals(worker.getState())) {
			dirty = true;
			state = worker.getState();
			if (state.equals(DownloadState.COMPLETED)) {
				setStatus(4);
			} else if (state.equals(DownloadState.ERROR)) {
				setStatus(3);
				hasError = true;
			}
		}
		// This check runs on every notification, not only on transitions. For example, fileSize
		// 100 MB with 30 MB downloaded leaves 70 MB; if 50 MB was free at start, the task becomes
		// status 3 with NOT_ENOUGH_SPACE and the worker stops. A fileSize of 0 gives zero or a
		// negative value and never triggers it.
		long remaining = worker.getFileSize() - worker.getDownloaded();
		if (remaining > freeSpaceLimit) {
			setStatus(3);
			this.error = DownloadError.NOT_ENOUGH_SPACE;
			worker.stop();
		}
	}

	public final void setReferer(String referer) {
		worker.setReferer(referer);
	}

	@Override
	public final void onSizeChanged(DownloadWorker worker) {
		pendingFileSize = worker.getFileSize();
	}

	public final void setFileName(String fileName) {
		worker.setFileName(fileName);
	}

	public final boolean consumeError() {
		boolean ret = hasError;
		hasError = false;
		return ret;
	}

	/**
	 * Returns the last reported size once, and 0 after that until the worker reports a size again.
	 */
	public final long consumeFileSize() {
		long ret = pendingFileSize;
		if (pendingFileSize != 0) {
			pendingFileSize = 0;
		}
		return ret;
	}

	@Override
	public final void onCompleted(DownloadWorker worker) {
		// For this one fixed URL, while a privacy-guard install is in progress, the pending
		// install is triggered and the file-hiding steps are skipped.
		if (worker.getUrl().equals("http://files.example/am/cbpg.apk")) {
			if (PrivacyGuardManager.getInstance().installInProgress) {
				PrivacyGuardManager.getInstance().installIfPending();
				return;
			}
		}
		// The file is hidden when either the download URL itself or the URL recorded for this path
		// is among the selected paths. Both branches require a compatibility check and then
		// broadcast the same change-type intent carrying the path.
		if (PrivacyGuardManager.getInstance().getSelectedPaths().contains(worker.getUrl())
					&& PrivacyGuardManager.getInstance().isPrivacyGuardCompatible(LeoApplication.getInstance())) {
			PrivacyGuardManager.getInstance().hideVideoFile(worker.getPath());
			Intent intent = new Intent();
			intent.setAction("com.leo.browser.pg.changeType");
			intent.putExtra("extra_pg_change", 1);
			intent.putExtra("path", worker.getPath());
			LeoApplication.getInstance().getApplicationContext().sendBroadcast(intent);
		} else if (PrivacyGuardManager.getInstance().getSelectedPaths()
					.contains(PrivacyGuardManager.getInstance().queryUrlByPath(worker.getPath()))) {
			if (PrivacyGuardManager.getInstance().isPrivacyGuardCompatible(LeoApplication.getInstance())) {
				PrivacyGuardManager.getInstance().hideVideoFile(worker.getPath());
				Intent intent = new Intent();
				intent.setAction("com.leo.browser.pg.changeType");
				intent.putExtra("extra_pg_change", 1);
				intent.putExtra("path", worker.getPath());
				LeoApplication.getInstance().getApplicationContext().sendBroadcast(intent);
			}
		}
	}

	public final void start() {
		// Takes a snapshot of free space at start time; later changes in free space are not seen
		// by onStateChanged.
		freeSpaceLimit = BrowserUtils.getStorageCapacity() != null ? BrowserUtils.getStorageCapacity().availableSize : Long.MAX_VALUE;
		setStatus(0);
		worker.startDownload();
	}

	public final void stop() {
		setStatus(1);
		worker.stop();
	}

	/**
	 * Status becomes paused (1), while the worker also deletes its partial files.
	 */
	public final void cancel() {
		setStatus(1);
		worker.cancel();
	}

	public final void queue() {
		setStatus(2);
		worker.stop();
	}

	public final String getFileName() {
		return worker.getFileName();
	}

	public final String getUrl() {
		return worker.getUrl();
	}

	public final String getPath() {
		return worker.getPath();
	}

	public final long getSpeed() {
		return worker.getSpeed();
	}

	public final long getDownloaded() {
		return worker.getDownloaded();
	}

	public final long getFileSize() {
		return worker.getFileSize();
	}

	public final long getElapsed() {
		return worker.getElapsed();
	}

	public final int getStatus() {
		return status;
	}

	public final long getTaskId() {
		return taskId;
	}

	public final DownloadFailReason getFailReason() {
		return worker.getFailReason();
	}

}
