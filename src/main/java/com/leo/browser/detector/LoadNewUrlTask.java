/*
 * Posted from the page script's callback, this reads the named script file from the detector
 * script folder and loads the given URL with that script and agent in the separate detector
 * WebView.
 */
package com.leo.browser.detector;

import com.leo.browser.util.BrowserUtils;

final class LoadNewUrlTask implements Runnable {
	final String url;
	final String jsCode;
	final String userAgent;
	final VideoDetector owner;
	
	LoadNewUrlTask(VideoDetector owner, String url, String jsCode, String userAgent) {
		this.owner = owner;
		this.url = url;
		this.jsCode = jsCode;
		this.userAgent = userAgent;
	}
	
	@Override
	public final void run() {
		if (!isInScriptFolder(jsCode)) {
			return;
		}
		owner.loadInDetectorWebView(url, BrowserUtils.readFile(
				DetectorManager.getInstance().getScriptFolder()
						+ jsCode),
				userAgent);
	}

	/**
	 * Splits on / or \ and rejects any ".." segment, so "a/../b.js" gives false and run returns
	 * without loading; a null name passes.
	 */
	private static boolean isInScriptFolder(String name) {
		if (name == null) {
			return true;
		}
		for (String part : name.split("[/\\\\]")) {
			if ("..".equals(part)) {
				return false;
			}
		}
		return true;
	}
}
