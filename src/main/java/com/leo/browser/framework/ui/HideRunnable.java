package com.leo.browser.framework.ui;

import android.view.View;

/**
 * Posted 300 ms after the slide-out starts: the bar leaves the layout.
 */
final class HideRunnable implements Runnable {
    final AddressBarView addressBar;

    HideRunnable(AddressBarView addressBar) {
        this.addressBar = addressBar;
    }

    @Override
    public final void run() {
        addressBar.setVisibility(View.GONE);
    }
}
