package com.leo.browser.framework.ui;

/**
 * Callback interface invoked, with no arguments, when watched text changes.
 */
public interface TextChangeCallback {
    void onTextChanged();
}
