/*
 * When run, calls invokeSearch4js on the AddressBarView passed as the constructor's second
 * argument. This lets the search be posted for later execution.
 */
package com.leo.browser.explorer;

import com.leo.browser.framework.ui.AddressBarView;

final class SearchRunnable implements Runnable {
    final LeoWebview.InvokeVideoSearch search;

    final AddressBarView view;

    SearchRunnable(LeoWebview.InvokeVideoSearch search, AddressBarView invokeVideoSearch) {
        this.search = search;
        view = invokeVideoSearch;
    }

    @Override
    public final void run() {
        view.invokeSearch4js();
    }
}
