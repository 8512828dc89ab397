/*
 * Focus listener that, when the address bar gains focus while its mode is 1 and an input observer
 * is set, reports an empty URL selection to that observer.
 */
package com.leo.browser.framework.ui;

import android.view.View;

final class AddressBarFocusListener implements View.OnFocusChangeListener {
    final AddressBarView addressBar;

    AddressBarFocusListener(AddressBarView view) {
        addressBar = view;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus && addressBar.mInputEditObserver != null && addressBar.mAddressBarMode == 1) {
            addressBar.mInputEditObserver.onUrlSelected("");
        }
    }
}
