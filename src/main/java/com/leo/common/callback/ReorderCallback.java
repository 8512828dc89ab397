package com.leo.common.callback;

/**
 * Told when a drag grid has finished moving or removing a cell.
 */
public interface ReorderCallback {
    void onReorderFinished();
}
