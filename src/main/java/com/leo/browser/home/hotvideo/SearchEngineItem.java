/*
 * Plain holder for one search engine entry's title, position, URL, state, size and optional local
 * path.
 */
package com.leo.browser.home.hotvideo;

public final class SearchEngineItem {

	public String title;
	public int index;
	public String url;
	public int state;
	public int size;
	public String localPath = null;

	public SearchEngineItem() {
		super();
	}

	/**
	 * Leaves state at 0 and localPath null.
	 */
	public SearchEngineItem(String title, int index, String url, int size) {
		this.title = title;
		this.index = index;
		this.url = url;
		this.size = size;
	}
}
