package com.leo.browser.framework.ui;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's go/search/enter key does what the go button does: load or search the input.
 */
final class EditorActionListener implements TextView.OnEditorActionListener {
    final AddressBarView addressBar;

    EditorActionListener(AddressBarView addressBar) {
        this.addressBar = addressBar;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A hardware enter key sends its down and up events; only the up event goes.
        if (event != null && event.getAction() != KeyEvent.ACTION_UP) {
            return true;
        }
        addressBar.gotoWeb();
        if (addressBar.mAddressHintList != null) {
            addressBar.setHintListAndSearchType();
        }
        return true;
    }
}
