package com.leo.common.callback;

/**
 * Told when a dialog has been dismissed.
 */
public interface DismissListener {
    void onDismissed();
}
