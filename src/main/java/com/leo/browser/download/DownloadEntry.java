/*
 * Mutable record of one downloaded file: task id, name, path and size, plus a selected flag that
 * starts false.
 */
package com.leo.browser.download;

public final class DownloadEntry {
    
    public int taskId;
    public String fileName;
    public String filePath;
    public long fileSize;
    public boolean selected = false;

    public DownloadEntry(int taskId, String fileName, String filePath,
        long fileSize) {
        this.taskId = taskId;
        this.fileName = fileName;
        this.filePath = filePath;
        this.fileSize = fileSize;
    }
}
