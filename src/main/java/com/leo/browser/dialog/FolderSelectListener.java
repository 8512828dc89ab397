/*
 * Notified by FolderSelectDialog just before it closes after a tap.
 */
package com.leo.browser.dialog;

public interface FolderSelectListener {
    void onFolderSelected();
}
