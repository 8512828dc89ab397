/*
 * Plain holder for a popup's width, height and animation style resource, filled in by
 * PopupMenu.show.
 */
package com.leo.browser.framework.ui;

public final class PopupParams {
    public int width;
    public int height;
    public int animationStyle;
}
