/*
 * Loads the navigation URL supplied by DetectorManager into the home view's mNavigationSite each
 * time it runs.
 */
package com.leo.browser.home;

import com.leo.browser.detector.DetectorManager;

final class NavigationSiteLoader implements Runnable {
    final LeoHomeView homeView;

    NavigationSiteLoader(LeoHomeView leoHomeView) {
        this.homeView=leoHomeView;
    }

    @Override
    public final void run() {
        this.homeView.mNavigationSite.loadUrl(DetectorManager.getInstance().getNavUrl());
    }
}
