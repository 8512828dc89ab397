package com.leo.browser.framework;

/**
 * Told by the tab on screen when its back/forward state or its bookmark state changes.
 */
public interface BrowserViewListener {
    void onBookmarkStateChanged(boolean bookmarked);

    void onNavigationStateChanged(boolean canGoBack, boolean canGoForward);
}
