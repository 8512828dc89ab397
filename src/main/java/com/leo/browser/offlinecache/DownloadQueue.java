/*
 * Gets trend images for a HotWordsFetcher. Callers enqueue items and then call start(). Every
 * worker reports back to this queue: onCompleted saves the file path to TrendsDao, and a COMPLETED
 * state also calls the fetcher's listener. enqueue only adds to the list and never starts a
 * download, so start() is needed again once the queue has drained.
 */
package com.leo.browser.offlinecache;

import com.leo.browser.download.DownloadWorkerListener;
import com.leo.browser.download.DownloadState;
import com.leo.browser.download.DownloadWorker;
import com.leo.browser.util.BrowserUtils;

import java.io.File;
import java.util.LinkedList;

/**
 * Downloads queued trend images one at a time. The next download starts after the current
 * worker reports COMPLETED or ERROR.
 */
final class DownloadQueue implements DownloadWorkerListener {

	final HotWordsFetcher manager;

	private LinkedList pending;

	private TrendItem currentTask;

	public DownloadQueue(HotWordsFetcher hotWordsFetcher) {
		this.manager = hotWordsFetcher;
		pending = new LinkedList();
	}

	private void startNext() {
		File file = new File(BrowserUtils.getDownloadDir());
		// An empty queue does nothing, so the chain stops until start() is called.
		if (!pending.isEmpty()) {
			if (!file.exists()) {
				file.mkdirs();
			}

			currentTask = (TrendItem) pending.poll();

			// Slashes in the title become underscores, so the title stays one file name; a null
			// title is passed on as null.
			DownloadWorker worker = DownloadWorker.create(currentTask.getImageUrl(),
					file.getAbsolutePath(), currentTask.getTitle() == null ? null
							: currentTask.getTitle().replace('/', '_'), 0);

			// The listener is set before the download starts, so no state change is missed.
			worker.setListener(this);
			worker.startDownload();
		}
	}

	public final void start() {
		startNext();
	}

	@Override
	public final void onStateChanged(DownloadWorker downloadWorker) {
		// COMPLETED and ERROR move the queue forward.
		if (downloadWorker.getState() == DownloadState.COMPLETED) {
			manager.listener.onFinished();
			startNext();
		} else if (downloadWorker.getState() == DownloadState.ERROR) {
			startNext();
		}
	}

	public final void enqueue(TrendItem task) {
		pending.offer(task);
	}

	@Override
	public final void onCompleted(DownloadWorker downloadWorker) {
		{
			String path = downloadWorker.getPath();

			// The stored image path is the download directory joined with the file name taken from
			// the worker's path.
			if (path != null && !"".equals(path)) {
				String extracted = BrowserUtils.getFileName(path);

				TrendsDao.getInstance();
				TrendsDao.updateImage(extracted,
						BrowserUtils.getDownloadDir().concat(extracted));
			}
		}
	}

	@Override
	public final void onSizeChanged(DownloadWorker downloadWorker) {

	}
}
