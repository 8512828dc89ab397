/*
 * The two search modes that the address bar's engine chooser switches between.
 */
package com.leo.browser.framework.ui;

public enum SearchType {
    web, video;

    public static SearchType[] copyValues() {
        return (SearchType[]) values().clone();
    }
}
