/*
 * Keeps the ordered list of browser tabs, at most six, which share one home view, and shows the
 * current tab's view in a single container. Adding, switching and closing tabs move the
 * BrowserViewListener onto the current tab, pause or resume web views and send title and top-view
 * events to WebViewListenerHub. A window count listener is told each new list size when tabs are
 * added or closed. Most other methods forward to currentTab, so a current tab must exist; the
 * constructor creates the first one in home mode.
 */
package com.leo.browser.framework;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.LeoBrowserActivity;
import com.leo.browser.explorer.LeoWebview;
import com.leo.browser.framework.ui.ToolbarHost;
import com.leo.browser.framework.ui.AddressBarView;
import com.leo.browser.home.LeoHomeView;
import com.leo.browser.observer.WebViewListenerHub;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TabManager {
    /**
     * Package-private so that BookmarkStateChecker can read it when its thread runs.
     */
    BrowserTab currentTab;
    /**
     * BrowserTab entries in display order; positions here are the tab indexes the public methods
     * take.
     */
    private List tabs;
    private ViewGroup container;
    private AddressBarView addressBar;
    private LeoHomeView homeView;
    private WindowCountListener windowListener;

    public TabManager(Context context, ViewGroup addressConent, LinearLayout addressToolBar) {
        this.tabs = new ArrayList();
        this.homeView = new LeoHomeView(context, addressToolBar);

        this.container = addressConent;
        // Creates the first tab in mode 0 and makes it current, so currentTab is set from
        // construction on.
        addTab(context, 0, true);
    }

    public final int addTab(Context context, int mode, boolean switchTab) {
        int count = tabs.size();
        // With six tabs already open, a toast is shown and the unchanged count, 6, is returned.
        if (count >= 6) {
            Toast.makeText(context, context.getResources().getString(R.string.windows_count_too_much), Toast.LENGTH_SHORT).show();
            return tabs.size();
        }

        BrowserTab tab = new BrowserTab(context, mode, homeView, switchTab);
        // Switching detaches and pauses the old tab's view, moves the listener to the new tab,
        // shows it and re-sends its title; a home view also gets a false top event.
        if (switchTab) {
            if (currentTab != null) {
                ViewGroup parent = (ViewGroup)currentTab.getCurrentView().getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
                pauseWebView(1);
            }

            if (currentTab != null) {
                tab.setListener(currentTab.getListener());
                currentTab.setListener(null);
            }

            currentTab = tab;
            container.removeAllViews();
            container.addView(currentTab.getCurrentView());

            WebViewListenerHub.getInstance().notifyReceivedTitle(null, currentTab.getTitle());
            if (currentTab.getCurrentView() instanceof LeoHomeView) {
                WebViewListenerHub.getInstance().notifyWebviewTop(null, false);
            }
        } else {
            // When adding in the background, the new tab's view and then the current one are both
            // put into the container.
            ViewGroup container = this.getContainer();
            container.removeAllViews();
            container.addView(tab.getCurrentView());
            container.addView(currentTab.getCurrentView());
        }

        // The tab is appended at the end, so its index is the returned count minus one.
        tabs.add(tab);
        if (windowListener != null) {
            windowListener.windowCountChange(tabs.size());
        }
        return tabs.size();
    }

    public final ViewGroup getContainer() {
        return container;
    }

    /**
     * Only a web view is paused; the home view has no pause step.
     */
    public final void pauseWebView(int pauseType) {
        View view = currentTab.getCurrentView();
        if (view instanceof LeoWebview) {
            ((LeoWebview)view).onPause(pauseType);
        }
    }

    public final void setAddressBar(AddressBarView addressBar) {
        this.addressBar = addressBar;
        this.homeView.setCallAddressCallback(this.addressBar);
    }

    public final void setWindowListener(WindowCountListener windowListener) {
        this.windowListener = windowListener;
    }

    public final void loadUrl(String url) {
        currentTab.loadUrl(url);
    }

    /**
     * tabIndex must be in range, or the list throws.
     */
    public final void loadUrlInTab(String url, int tabIndex) {
        ((BrowserTab)tabs.get(tabIndex)).loadUrl(url);
    }

    /**
     * Only a web view handles keys; with the home view shown this returns false.
     */
    public final boolean onKeyDown2(int keyCode, KeyEvent event) {
        View view = currentTab.getCurrentView();
        if (view instanceof LeoWebview) {
            return ((LeoWebview)view).onKeyDown(keyCode, event);
        }
        return false;
    }

    public final ToolbarHost getToolbarHost() {
        return ((LeoBrowserActivity) container.getContext()).getToolbarView();
    }

    public final LeoHomeView getHomeView() {
        return homeView;
    }

    /**
     * Closing the only tab does not remove it but loads the home asset. Closing the current tab
     * removes and destroys it, then switches to the tab now at the same index, or to the last one.
     * Example: with tabs A, B, C and C current at 2, removal leaves 2 > 1, so B at 1 becomes
     * current. Any exception is only printed.
     */
    public final void closeTab(int tabIndex) {
        try {
            if (tabIndex < tabs.size()) {
                BrowserTab tab = (BrowserTab)tabs.get(tabIndex);
                if (currentTab.equals(tab)) {
                    if (tabs.size() == 1) {
                        currentTab.loadHomePage();
                    } else {
                        tabs.remove(tabIndex);
                        currentTab.destroy();
                        if (tabIndex <= tabs.size() - 1) {
                            // switchToTab goes ahead because the removed tab is no longer in the
                            // list, so getCurrentTabIndex returns -1.
                            this.switchToTab(tabIndex);
                        } else {
                            this.switchToTab(tabs.size() - 1);
                        }
                    }
                } else {
                    ((BrowserTab)tabs.get(tabIndex)).destroy();
                    tabs.remove(tabIndex);
                }
                if (windowListener != null) {
                    windowListener.windowCountChange(tabs.size());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void resumeWebView() {
        View view = currentTab.getCurrentView();
        if (view instanceof LeoWebview) {
            ((LeoWebview)view).onResume();
        }
    }

    public final void switchToTab(int tabIndex) {
        // Ignores out-of-range indexes and the tab that is already current.
        if (tabIndex >= 0 && tabIndex < tabs.size() && tabIndex != this.getCurrentTabIndex()) {
            if (currentTab != null) {
                ViewGroup parent = (ViewGroup)currentTab.getCurrentView().getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }

                // The old tab has its view detached, its web view paused and is marked background
                // before it loses the listener.
                pauseWebView(1);
                currentTab.setForeground(false);
            }

            BrowserTab tab = (BrowserTab)tabs.get(tabIndex);
            tab.setListener(currentTab.getListener());
            currentTab.setListener(null);
            currentTab = tab;
            // The new tab re-sends its navigation state first, then is shown and resumed.
            currentTab.notifyNavState();
            currentTab.setForeground(true);
            container.removeAllViews();
            container.addView(currentTab.getCurrentView());
            resumeWebView();

            WebViewListenerHub.getInstance().notifyReceivedTitle(null, currentTab.getTitle());
            if (currentTab.getCurrentView() instanceof LeoWebview) {
                WebViewListenerHub.getInstance().notifyWebviewTop(null, true);
                // For a web view, the bookmark query runs on its own thread through
                // BookmarkStateChecker, which reports through the listener just moved here.
                new Thread(new BookmarkStateChecker(this)).start();
            } else {
                WebViewListenerHub.getInstance().notifyWebviewTop(null, false);
            }
        }
    }

    public final void reload() {
        currentTab.refresh();
    }

    public final void stop() {
        currentTab.stopIfCurrent();
    }

    public final String getUrl2() {
        View view = currentTab.getCurrentView();
        if (view instanceof LeoWebview) {
            // Returns an empty string instead of null, for the home view or a web view without a
            // URL.
            return ((LeoWebview)view).getUrl() != null ? ((LeoWebview)view).getUrl() : "";
        }
        return "";
    }

    public final String getLastLoadedUrl() {
        return currentTab.getLastUrl();
    }

    public final String getTitle() {
        return currentTab.getTitle();
    }

    public final int getTabCount() {
        return tabs.size();
    }

    public final void closeAllTabs() {
        // Destroys every tab and empties the list, leaving currentTab and the container as they
        // were.
        Iterator iterator = tabs.iterator();
        while (iterator.hasNext()) {
            BrowserTab tab = (BrowserTab)iterator.next();
            tab.destroy();
        }
        tabs.clear();
    }

    public final BrowserTab getCurrentTab() {
        return currentTab;
    }

    public final int getCurrentTabIndex() {
        // Returns -1 when currentTab is not in the list.
        return tabs.indexOf(currentTab);
    }

    public final List getTabs() {
        return tabs;
    }

    public final void loadHomePage() {
        currentTab.loadHomePage();
    }

    public final boolean canGoBack() {
        return currentTab.canGoBack2();
    }

    public final void goBack() {
        currentTab.goBack2();
    }

    public final boolean canGoForward() {
        return currentTab.canGoForward2();
    }

    public final void goForward() {
        currentTab.goForward2();
    }

    public final BrowserTab getSelectedTab() {
        return currentTab;
    }
}
