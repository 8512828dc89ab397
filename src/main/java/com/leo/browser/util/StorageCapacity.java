package com.leo.browser.util;

/**
 * Free and total bytes of a storage volume (BrowserUtils.getStorageCapacity).
 */
public class StorageCapacity {
    public long availableSize;
    public long totalSize;
}
