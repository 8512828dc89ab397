/*
 * Title and URL record with a visit count and timestamp. Only the title and URL count for equals
 * and hashCode.
 */
package com.leo.browser.home.hotvideo;

import android.text.TextUtils;

public final class UrlRecord {
	public String title;
	public String url;
	public int count = 0;
	private long timestamp;
	private long extra;

	public UrlRecord() {
		super();
	}

	/**
	 * A null or empty title falls back to the URL, so UrlRecord("", "a") equals UrlRecord("a",
	 * "a").
	 */
	public UrlRecord(String title, String url) {
		super();

		if (TextUtils.isEmpty(title)) {
			this.title = url;
		} else {
			this.title = title;
		}
		this.url = url;
		timestamp = System.currentTimeMillis();
	}

	/**
	 * Unlike the two-argument form, this one keeps a null or empty title as given.
	 */
	public UrlRecord(String title, String url, long extra) {
		super();

		this.title = title;
		this.url = url;
		timestamp = System.currentTimeMillis();
		this.extra = extra;
	}
	
	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public final boolean equals(Object o) {
		if (o instanceof UrlRecord) {
			UrlRecord item = (UrlRecord) o;
			return TextUtils.equals(title, item.title) && TextUtils.equals(url, item.url);
		}
		// An argument that is not a UrlRecord falls to Object identity, which cannot match here,
		// so the result is false.
		return super.equals(o);
	}

	@Override
	public final int hashCode() {
		return (title == null ? 0 : title.hashCode()) * 31 + (url == null ? 0 : url.hashCode());
	}
}
