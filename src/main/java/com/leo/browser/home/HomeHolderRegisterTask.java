package com.leo.browser.home;

/**
 * Posted when the home page is attached: runs after its children, the site grid among them, are
 * attached and listening, so a pending HomeHolder's tile is laid out.
 */
final class HomeHolderRegisterTask implements Runnable {
    final LeoHomeView homeView;

    HomeHolderRegisterTask(LeoHomeView homeView) {
        this.homeView = homeView;
    }

    @Override
    public final void run() {
        homeView.registerHomeHolder();
    }
}
