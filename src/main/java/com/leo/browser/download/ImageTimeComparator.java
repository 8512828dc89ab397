package com.leo.browser.download;

import java.util.Comparator;

/**
 * Orders DownloadEntry objects by fileSize, largest first; equal sizes compare as 0, so a stable
 * sort keeps their order.
 */
final class ImageTimeComparator implements Comparator {

	public final int compare(Object o1, Object o2) {
		DownloadEntry entry1 = (DownloadEntry) o1;
		DownloadEntry entry2 = (DownloadEntry) o2;
		return (entry1.fileSize < entry2.fileSize) ? 1
				: ((entry1.fileSize > entry2.fileSize) ? -1 : 0);
	}

}
