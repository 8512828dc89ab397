/*
 * Mutable holder for one hot-word item: title, subtitle, link, image link, package name and a
 * numeric type. The package name defaults to empty and the type to 0. The fetcher sets type 1 on
 * items that carry a package to download; type 0 marks plain hot words.
 */
package com.leo.browser.offlinecache;

public final class TrendItem {
	
	private String title;
	private String imageUrl;
	private String subTitle;
	private String url;
	private String pkgName = "";
	private int type = 0;

	public final String getTitle() {
		return title;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final String getSubTitle() {
		return subTitle;
	}

	public final void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getPkgName() {
		return pkgName;
	}

	public final void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public final int getType() {
		return type;
	}
}
