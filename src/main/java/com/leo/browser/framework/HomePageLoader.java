/*
 * Runnable that loads the bundled home asset into its tab's web view; BrowserTab's constructor
 * posts it to the main looper.
 */
package com.leo.browser.framework;

final class HomePageLoader implements Runnable {
    final BrowserTab owner;

    HomePageLoader(BrowserTab owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.webView.loadUrl("file:///android_asset/html/sailor_home.html");
    }
}
