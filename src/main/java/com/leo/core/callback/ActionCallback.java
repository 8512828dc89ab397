package com.leo.core.callback;

/**
 * A single action, run when the work it waits for is done.
 */
public interface ActionCallback {
    void onAction();
}
