/*
 * Orders DownloadInfo items by ascending progress, and equal progress compares as 0. Any argument
 * that is not a DownloadInfo fails the cast.
 */
package com.leo.browser.home;

import com.leo.browser.home.hotvideo.DownloadInfo;

import java.util.Comparator;

final class WebItemComparator implements Comparator<Object> {
    @Override
    public final int compare(Object obj, Object obj2) {
        DownloadInfo first = (DownloadInfo) obj;
        DownloadInfo second = (DownloadInfo) obj2;
        return first.progress > second.progress ? 1 : first.progress < second.progress ? -1 : 0;
    }
}
