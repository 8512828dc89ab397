package com.leo.browser.framework;

/**
 * Told by TabManager with the new tab count whenever a tab is added or closed.
 */
public interface WindowCountListener {
    void windowCountChange(int count);
}
