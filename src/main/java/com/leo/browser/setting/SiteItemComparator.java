/*
 * Orders site items by their progress field in ascending order.
 */
package com.leo.browser.setting;

import com.leo.browser.home.hotvideo.DownloadInfo;

import java.util.Comparator;

final class SiteItemComparator implements Comparator<DownloadInfo> {
    SiteItemComparator() {
    }

    /**
     * For example, progress 2 against 5 gives -1 and 5 against 2 gives 1; equal values give 0, so
     * a stable sort keeps their order.
     */
    public int compare(DownloadInfo lhs, DownloadInfo rhs) {
        if (lhs.progress > rhs.progress) {
            return 1;
        }
        if (lhs.progress < rhs.progress) {
            return -1;
        }
        return 0;
    }
}
