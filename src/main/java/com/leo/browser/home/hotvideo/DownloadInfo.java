/*
 * Serializable record of one download's source, target, progress and retry state, whose public
 * fields callers write directly.
 */
package com.leo.browser.home.hotvideo;

import java.io.Serializable;

public final class DownloadInfo implements Serializable {

	public String url;
	public String name;
	public String fileName;
	public String referer;
	public String savePath;
	public int totalSize;
	public long lastModified;
	public long downloadedBytes = 0;
	public int progress;
	// 默认 1 个线程
	public int threadCount = 1;
	public int errorCode = -1;
	// 是否暂停
	public boolean paused = false;
	// 分类
	public String category = "0";
	// 来源
	public String source = "default";
	// 是否完成下载
	public boolean finished = false;
	public int type;
	// 重试次数
	public int retryCount = 0;

	public int failCount = 0;

	public DownloadInfo() {
		super();
	}

	/**
	 * Sets the eight given fields. fileName, savePath, the progress counters, errorCode, paused,
	 * finished, type and failCount keep their defaults.
	 */
	public DownloadInfo(String url, String name, String referer,
			int totalSize, int threadCount, int retryCount, String category,
			String source) {
		this.url = url;
		this.name = name;
		this.referer = referer;
		this.totalSize = totalSize;
		this.threadCount = threadCount;
		this.retryCount = retryCount;
		this.category = category;
		this.source = source;
	}
}
