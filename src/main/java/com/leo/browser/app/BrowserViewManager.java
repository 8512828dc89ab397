/*
 * Lazily created singleton that forwards each call to the TabManager given through
 * setViewController. Every method except getInstance dereferences that manager, so
 * setViewController must run first. Each method maps to one TabManager call: setState to
 * pauseWebView(0) whatever its argument, pauseView to resumeWebView, stopView to loadHomePage,
 * onResume to goBack, and onDestroyView to goForward.
 */
package com.leo.browser.app;

import android.view.KeyEvent;

import com.leo.browser.framework.TabManager;
import com.leo.browser.home.LeoHomeView;

// 封装 TabManager

public final class BrowserViewManager {
    private static BrowserViewManager instance;
    private TabManager viewController;

    public final void setState(int state) {
        viewController.pauseWebView(0);
    }

    public final void setViewController(TabManager tabManager) {
        viewController = tabManager;
    }

    public final void loadUrl(String url) {
        viewController.loadUrl(url);
    }

    public final boolean dispatchKeyEvent(int code, KeyEvent event) {
        return viewController.onKeyDown2(code, event);
    }

    public final TabManager getViewController() {
        return viewController;
    }

    public final void pauseView() {
        viewController.resumeWebView();
    }

    public final void stopView() {
        viewController.loadHomePage();
    }

    public final boolean canGoBack() {
        return viewController.canGoBack();
    }

    public final void onResume() {
        viewController.goBack();
    }

    public final boolean canGoForward() {
        return viewController.canGoForward();
    }

    public final void onDestroyView() {
        viewController.goForward();
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized BrowserViewManager getInstance() {
        if (instance == null) {
            instance = new BrowserViewManager();
        }
        return instance;
    }

    /**
     * True only when the current tab's current view is the home view.
     */
    public final boolean isHomePage() {
        return viewController.getCurrentTab().getCurrentView() instanceof LeoHomeView;
    }
}
