package com.leo.browser.framework.ui;

/**
 * The bottom bar as the web view client sees it: it is shown again when a link leaves the home
 * page.
 */
public interface ToolbarHost {
    void setVisible(boolean visible);
}
