/*
 * Plain holder for a popup's width, height and animation style resource.
 */
package com.leo.browser.framework.ui;

public final class PopupConfig {
    public int animationStyle;
    public int height;
    public int width;
}
