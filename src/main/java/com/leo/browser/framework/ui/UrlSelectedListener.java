/*
 * A callback through which a chosen url string is passed to its receiver.
 */
package com.leo.browser.framework.ui;

public interface UrlSelectedListener {
    public void onUrlSelected(String url);
}
