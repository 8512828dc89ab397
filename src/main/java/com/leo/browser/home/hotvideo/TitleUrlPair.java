/*
 * Mutable name and URL pair whose fields both start null.
 */
package com.leo.browser.home.hotvideo;

public final class TitleUrlPair {
	public String name;
	public String url;

	public TitleUrlPair() {
		super();
	}
}
