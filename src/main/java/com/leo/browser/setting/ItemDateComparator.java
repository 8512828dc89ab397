/*
 * Orders DownloadInfo items by ascending progress and returns 1, -1 or 0; for example, progress 70
 * against 40 gives 1.
 */
package com.leo.browser.setting;

import java.util.Comparator;

import com.leo.browser.home.hotvideo.DownloadInfo;

final class ItemDateComparator implements Comparator {

    @Override
    public final int compare(Object obj, Object obj1) {
        obj = (DownloadInfo) obj;
        obj1 = (DownloadInfo) obj1;
        return ((DownloadInfo) (obj)).progress <= ((DownloadInfo) (obj1)).progress ? ((DownloadInfo) (obj)).progress >= ((DownloadInfo) (obj1)).progress ? 0 : -1 : 1;
    }
}
