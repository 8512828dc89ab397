/*
 * Downloads app packages for queued trend items one at a time into the browser's download
 * directory, naming each file after the item's package name plus ".apk". Items are added with
 * enqueue and start begins the first download. The queue is the listener of every worker it
 * creates, so each finished or failed download starts the next. Items whose file already exists,
 * or whose name resolves outside the directory, are skipped.
 */
package com.leo.browser.offlinecache;

import com.leo.browser.download.DownloadWorkerListener;
import com.leo.browser.download.DownloadState;
import com.leo.browser.download.DownloadWorker;
import com.leo.browser.util.BrowserUtils;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

final class HotWordDownloadQueue implements DownloadWorkerListener {

	final HotWordsFetcher owner;
	
	private LinkedList queue;
	private TrendItem current;

	public HotWordDownloadQueue(HotWordsFetcher hotWordsFetcher) {
		owner = hotWordsFetcher;
		queue = new LinkedList();
	}

	// Downloads the next queued package unless its apk is already on disk
	private void downloadNext() {
		File file = new File(BrowserUtils.getDownloadDir());
		if (!queue.isEmpty()) {
			if (!file.exists()) {
				file.mkdirs();
			}
			// poll removes the head, so a skipped item is never retried.
			current = (TrendItem) queue.poll();
			File apk = new File(file.getAbsolutePath() + "/" + current.getPkgName() + ".apk");
			// A package name such as "../x" resolves outside the directory and is rejected.
			if (isDirectChild(file, apk) && !apk.exists()) {
				DownloadWorker worker = DownloadWorker.create(current.getUrl(), file.getAbsolutePath(), current.getPkgName() + ".apk", 0);
				worker.setListener(this);
				worker.startDownload();
			} else {
				// Recurses once per skipped item, so a long run of skips nests that deep.
				downloadNext();
			}
		}
	}

	/**
	 * Compares canonical paths, so ".." segments and symlinks are resolved first; an IOException
	 * counts as not a child.
	 */
	private static boolean isDirectChild(File dir, File f) {
		try {
			File parent = f.getCanonicalFile().getParentFile();
			return parent != null && parent.equals(dir.getCanonicalFile());
		} catch (IOException e) {
			return false;
		}
	}

	public final void start() {
		downloadNext();
	}

	@Override
	public final void onStateChanged(DownloadWorker worker) {
		DownloadState state = worker.getState();
		// Both outcomes advance the queue, so one failed download does not stall the rest.
		if (state == DownloadState.COMPLETED || state == DownloadState.ERROR) {
			downloadNext();
		}
	}

	@Override
	public final void onSizeChanged(DownloadWorker worker) {
		
	}

	@Override
	public final void onCompleted(DownloadWorker worker) {
		
	}
	
	public final void enqueue(final TrendItem t) {
		queue.offer(t);
	}
}
