/*
 * Downloads one URL to a path using Apache HttpClient on a DownloadThread, with progress kept in
 * fields that the thread and a main-loop ticker share. startDownload creates the request and
 * thread and posts ProgressTicker, which once a second advances elapsed, records bytesThisTick,
 * and decides between completing and retrying when the thread ends. stopRequest aborts the request
 * and waits for the thread. Progress can be saved as JSON to path + ".leodl.cfg", next to the data
 * in path + ".leodl". The listener hears about every tick.
 */
package com.leo.browser.download;

import android.os.Handler;

import com.leo.browser.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.zip.CRC32;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

public class DownloadWorker {
	static final String TAG = DownloadWorker.class.getSimpleName();

	DownloadState state = DownloadState.NONE;
	DownloadFailReason failReason = DownloadFailReason.NONE;
	String url = "";
	String path = "";
	String fileName = "";
	int downloadType = 0;
	long downloaded = 0;
	long fileSize = 0;
	long elapsed = 0;
	long crc = 0;
	String referer = "";
	DownloadThread downloadThread = null;
	HttpClient httpClient = null;
	HttpGet request = null;
	DownloadWorkerListener listener = null;
	int retryCount = 0;
	long bytesThisTick = 0;
	/**
	 * new Handler() binds to the Looper of the constructing thread, so the worker must be created
	 * on a thread that has one. The ticker and all listener callbacks then run on that thread.
	 */
	Handler handler = new Handler();

	private Runnable ticker = new ProgressTicker(this);

	/**
	 * The stall check and getSpeed both treat entries as a growing byte count, where the
	 * difference between entries is the bytes moved per tick.
	 */
	ArrayList speedHistory;

	public DownloadWorker(String downUrl, String savePath, int downType) {
		httpClient = new DefaultHttpClient();
		speedHistory = new ArrayList();
		downloadType = downType;
		url = downUrl;
		path = savePath;
	}

	/**
	 * Joins dir and name into the absolute save path.
	 */
	public static DownloadWorker create(String url, String dir, String name, int type) {
		return new DownloadWorker(url, (new File(dir, name)).getAbsolutePath(), type);
	}

	// Restores progress from the .leodl.cfg file; on any mismatch the partial download is discarded.
	final void loadConfig() {
		// Nothing is restored unless both the cfg file and the data file exist.
		File cfgFile = new File(path + ".leodl.cfg");
		File dataFile = new File(path + ".leodl");
		RandomAccessFile cfgReader = null;
		RandomAccessFile dataReader = null;
		try {
			if (cfgFile.exists() && dataFile.exists()) {
				cfgReader = new RandomAccessFile(cfgFile, "r");
				long length = cfgReader.length();
				// The config size is capped at 32768 bytes before the buffer is allocated.
				if (length > 32768) {
					throw new IOException("cfg file size error");
				}
				byte[] buffer = new byte[(int) length];
				cfgReader.read(buffer);
				String json = EncodingUtils.getString(buffer, "UTF-8");
				JSONObject taskInfo = new JSONObject(json).getJSONObject("taskinfo");
				String cfgUrl = taskInfo.getString("url");
				if (!url.equals(cfgUrl)) {
					throw new IOException("url error");
				}
				downloaded = taskInfo.getLong("downloaded");
				fileSize = taskInfo.getLong("filesize");
				elapsed = taskInfo.getLong("elapsed");
				crc = taskInfo.getLong("crc");
				int crcSize = taskInfo.getInt("crcsize");
				dataReader = new RandomAccessFile(dataFile, "r");
				// The data file must be at least as long as the recorded offset.
				if (dataReader.length() < downloaded) {
					LogUtils.debug(TAG, "file size: " + dataReader.length());
					LogUtils.debug(TAG, "downloaded: " + downloaded);
					throw new IOException("file size < downloaded");
				}
				// the crc covers the last crcSize bytes before the downloaded offset
				dataReader.seek(downloaded - crcSize);
				// For example, downloaded 200000 and crcsize 65536 seek to 134464 and read 65536
				// bytes. An offset below crcSize makes the seek negative, which throws and ends in
				// the reset below.
				byte[] tail = new byte[crcSize];
				dataReader.read(tail);
				CRC32 checksum = new CRC32();
				checksum.update(tail);
				if (crc != checksum.getValue()) {
					throw new IOException("crc error");
				}
			}
		} catch (Exception ex) {
			// Any failure (bad JSON, URL mismatch, size or CRC mismatch) zeroes the progress and
			// deletes both files, so the download starts over.
			resetProgress();
			deleteFiles();
			LogUtils.debug(TAG, ex.getMessage());
			ex.printStackTrace();
		} finally {
			if (cfgReader != null) {
				try {
					cfgReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (dataReader != null) {
				try {
					dataReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// Writes the current progress to the .leodl.cfg file.
	final void saveConfig() {
		FileOutputStream stream = null;
		File cfgFile = new File(path + ".leodl.cfg");
		try {
			JSONObject root = new JSONObject();
			JSONObject taskInfo = new JSONObject();
			taskInfo.put("url", url);
			taskInfo.put("downloaded", downloaded);
			taskInfo.put("filesize", fileSize);
			taskInfo.put("elapsed", elapsed);
			taskInfo.put("crc", crc);
			// A fixed crcsize of 65536 is written, and loadConfig reads it back as the checksum
			// window. Write failures are only printed.
			taskInfo.put("crcsize", 65536);
			root.put("taskinfo", taskInfo);
			stream = new FileOutputStream(cfgFile);
			stream.write(root.toString().getBytes());
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Does nothing when no request is active, so repeated stops are harmless. The ticker is
	 * removed first so it cannot act on a thread that is ending; the abort unblocks the HTTP read
	 * and join waits for the thread. Clearing request lets startDownload begin again.
	 */
	final void stopRequest() {
		if (request == null) {
			return;
		}
		handler.removeCallbacks(ticker);
		try {
			request.abort();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		downloadThread.interrupt();
		try {
			downloadThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		request = null;
	}

	/**
	 * A failed delete, for example of a file that does not exist, is only logged.
	 */
	final void deleteFiles() {
		File cfgFile = new File(path + ".leodl.cfg");
		File file = new File(path + ".leodl");
		if (!cfgFile.delete()) {
			LogUtils.info(TAG, "delete cfg failed");
		}
		if (!file.delete()) {
			LogUtils.info(TAG, "delete leodl failed");
		}
	}

	final void resetProgress() {
		bytesThisTick = 0;
		downloaded = 0;
		fileSize = 0;
		elapsed = 0;
		crc = 0;
		speedHistory.clear();
	}

	// Restarts the download, or marks it failed once the retry limit is reached.
	final void retryOrFail() {
		// Allows up to 30 restarts. Each restart goes through stopRequest and startDownload, which
		// resets progress. The counter returns to 0 on stop, on completion, and on final failure.
		if (retryCount < 30) {
			LogUtils.info(TAG, "retry");
			retryCount++;
			stopRequest();
			startDownload();
		} else {
			LogUtils.info(TAG, "max retry times, error");
			LogUtils.info(TAG, "error");
			stopRequest();
			state = DownloadState.ERROR;
			// A reason already recorded, such as INVALID_SIZE, is kept instead of being replaced
			// by DOWNLOAD_ERROR.
			if (failReason == DownloadFailReason.NONE) {
				failReason = DownloadFailReason.DOWNLOAD_ERROR;
			}
			retryCount = 0;
		}
	}

	final void markCompleted() {
		LogUtils.info(TAG, "complete");
		stopRequest();
		state = DownloadState.COMPLETED;
		retryCount = 0;
	}

	final void notifyListener() {
		if (listener != null) {
			listener.onStateChanged(this);
		}
	}

	public final DownloadState getState() {
		return state;
	}

	public final void setFileName(String name) {
		fileName = name;
	}

	public final void setListener(DownloadWorkerListener listener) {
		this.listener = listener;
	}

	public final String getUrl() {
		return url;
	}

	public final void setReferer(String referer) {
		this.referer = referer;
	}

	public final String getFileName() {
		return fileName;
	}

	public final String getPath() {
		return path;
	}

	public final long getDownloaded() {
		return downloaded;
	}

	public final long getFileSize() {
		return fileSize;
	}

	public final long getElapsed() {
		return elapsed;
	}

	/**
	 * Ticks are one second apart, so the result is bytes per second. With history [100, 300, 700],
	 * the speed is (700 - 100) / 2 = 300. Beyond five entries, only the last six are used: (last -
	 * sixth from last) / 5. A decreasing pair gives 0.
	 */
	public final long getSpeed() {
		long speed = 0;
		if (speedHistory.size() < 2) {
			speed = 0;
		} else if (speedHistory.size() <= 5) {
			long lastSize = (Long) speedHistory.get(speedHistory.size() - 1);
			long firstSize = (Long) speedHistory.get(0);
			if (firstSize > lastSize) {
				speed = 0;
			} else {
				speed = (lastSize - firstSize) / (speedHistory.size() - 1);
			}
		} else {
			long lastSize = (Long) speedHistory.get(speedHistory.size() - 1);
			long fiveSize = (Long) speedHistory.get(speedHistory.size() - 6);
			if (fiveSize > lastSize) {
				speed = 0;
			} else {
				speed = (lastSize - fiveSize) / 5;
			}
		}
		return speed;
	}

	public final DownloadFailReason getFailReason() {
		return failReason;
	}

	/**
	 * Starts only when no request is active, and clears progress, elapsed time and speed history
	 * each time it does. The ticker is posted with no delay, so its first run comes on the
	 * handler's next pass.
	 */
	public final void startDownload() {
		if (request == null) {
			resetProgress();
			state = DownloadState.DOWNLOADING;
			request = new HttpGet(url);
			downloadThread = new DownloadThread(this, (byte) 0);
			downloadThread.start();
			handler.postDelayed(ticker, 0);
		}
	}

	public final void stop() {
		stopRequest();
		state = DownloadState.STOPPED;
		retryCount = 0;
	}

	/**
	 * Unlike stop, this returns to NONE, clears the fail reason, and deletes the partial files.
	 */
	public final void cancel() {
		stopRequest();
		state = DownloadState.NONE;
		failReason = DownloadFailReason.NONE;
		deleteFiles();
	}

}
