/*
 * Runs once a second on the worker's handler and is the worker's clock: it counts elapsed seconds,
 * samples progress into speedHistory, spots stalls, and decides completion or retry once the
 * download thread ends. The listener is notified at the end of every run.
 */
package com.leo.browser.download;

final class ProgressTicker implements Runnable {
	final DownloadWorker worker;

	ProgressTicker(DownloadWorker worker) {
		this.worker = worker;
	}

	@Override
	public final void run() {
		// The next run is posted before any work, so the stopRequest inside markCompleted or
		// retryOrFail can cancel it.
		worker.handler.postDelayed(this, 1000);
		worker.elapsed++;
		if (worker.downloadThread.isAlive()) {
			if (worker.bytesThisTick > 0) {
				worker.speedHistory.add(worker.bytesThisTick);
			}
			// The history is kept to a window of 30 entries. Once full, equal first and last
			// values mean no bytes arrived across the window, which triggers a retry.
			if (worker.speedHistory.size() > 30) {
				worker.speedHistory.remove(0);
				long size0 = (Long) worker.speedHistory.get(worker.speedHistory.size() - 1);
				long size1 = (Long) worker.speedHistory.get(0);
				// no progress across the whole history: the download is stalled
				if (size0 == size1) {
					worker.retryOrFail();
				}
			}
		} else {
			// A finished thread counts as complete only when a positive size was fully received;
			// any other ending retries or fails.
			if (worker.downloaded > 0 && worker.downloaded == worker.fileSize) {
				worker.markCompleted();
			} else {
				worker.retryOrFail();
			}

		}
		worker.notifyListener();
	}
}
