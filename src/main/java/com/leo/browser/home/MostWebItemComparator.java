package com.leo.browser.home;

import com.leo.browser.home.hotvideo.DownloadInfo;

import java.util.Comparator;

/**
 * Orders the most-visited entries by visit count (downloadedBytes, the home_drag_table count
 * column), highest first.
 */
final class MostWebItemComparator implements Comparator<Object> {
    @Override
    public final int compare(Object obj, Object obj2) {
        long first = ((DownloadInfo) obj).downloadedBytes;
        long second = ((DownloadInfo) obj2).downloadedBytes;
        return first > second ? -1 : first < second ? 1 : 0;
    }
}
