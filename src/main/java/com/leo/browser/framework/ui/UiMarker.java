package com.leo.browser.framework.ui;

/**
 * A view that redraws itself when the skin theme changes.
 */
public interface UiMarker {
    void onThemeChange();
}
