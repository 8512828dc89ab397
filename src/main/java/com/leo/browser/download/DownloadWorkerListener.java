package com.leo.browser.download;

/**
 * Callbacks for a DownloadWorker's state changes, size changes and completion.
 */
public interface DownloadWorkerListener {
	public abstract void onStateChanged(DownloadWorker worker);
	
	public abstract void onSizeChanged(DownloadWorker worker);
	
	public abstract void onCompleted(DownloadWorker worker);
}
