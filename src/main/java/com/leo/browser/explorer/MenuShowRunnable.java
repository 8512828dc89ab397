/*
 * Shows a ContextMenuHelper for the given web view at x and y coordinates fixed at construction.
 * This lets the menu be posted and shown later at the captured position, using the web view's own
 * context.
 */
package com.leo.browser.explorer;

import com.leo.browser.framework.ui.ContextMenuHelper;

final class MenuShowRunnable implements Runnable {       //显示菜单
    final LeoWebview webview;

    final ContextMenuHelper menu;
    final int posX;  //x
    final int posY;  //y

    MenuShowRunnable(LeoWebview webview, ContextMenuHelper menu, int  posX, int  posY) {
        this.webview = webview;
        this.menu = menu;
        this.posX = posX;
        this.posY = posY;
    }

    @Override
    public final void run() {
        menu.show(webview.getContext(), webview, posX, posY);
    }
}
