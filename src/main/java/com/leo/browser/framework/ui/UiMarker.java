package com.leo.browser.framework.ui;

/**
 * Declares no methods; it only tags the types that implement it.
 */
public interface UiMarker {
}
