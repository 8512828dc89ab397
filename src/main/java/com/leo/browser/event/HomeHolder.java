/*
 * A Serializable pair of a DownloadInfo and an ItemInfo, both fixed at construction and read
 * through getters. Java serialization of it also requires both held objects to be serializable.
 */
package com.leo.browser.event;

import com.leo.common.callback.ItemInfo;
import com.leo.browser.home.hotvideo.DownloadInfo;

import java.io.Serializable;

public final class HomeHolder implements Serializable {

    private ItemInfo info;
    private DownloadInfo item;

    public HomeHolder(DownloadInfo item, ItemInfo info) {
        this.item = item;
        this.info = info;
    }
    
    public final ItemInfo getInfo() {
        return info;
    }

    public final DownloadInfo getItem() {
        return item;
    }

}
