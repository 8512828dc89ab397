/*
 * Only afterTextChanged does any work, so each edit updates the bar once, after the text is final.
 * It writes the go-button mode, the clear icon, and the action button's label, colour and
 * background. It then passes the text on to the input observer.
 */
package com.leo.browser.framework.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.util.BrowserUtils;

/**
 * Sets the go button for the typed text (empty: cancel, a URL: go, words: search) and, while the
 * bar is in edit mode, asks for suggestions for it.
 */
final class AddressTextWatcher implements TextWatcher {
    final AddressBarView addressBar;

    AddressTextWatcher(AddressBarView addressBar) {
        this.addressBar = addressBar;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String text = s.toString();
        // The text is trimmed first, so a text of only spaces such as "   " counts as empty: the
        // button switches to cancel and the clear icon gets its "none" drawable.
        if (TextUtils.isEmpty(text.trim())) {
            addressBar.mGotoButtonMode = AddressBarView.GOTO_CANCEL_MODE;
            addressBar.mWebAction1.setImageResource(R.drawable.addressbar_clear_btn_none);
            addressBar.mWebAction2.setText(R.string.address_cancel);
            addressBar.mWebAction2.setBackgroundResource(R.drawable.addressbar_action_cancel);
        } else {
            addressBar.mWebAction1.setImageResource(R.drawable.addressbar_clear_btn);
            // The decision is made on the formatInput form of the text, not the raw text; anything
            // that fails isUrl, such as two plain words, is treated as a search.
            if (BrowserUtils.isUrl(BrowserUtils.formatInput(text))) {
                addressBar.mGotoButtonMode = AddressBarView.GOTO_GOTO_MODE;
                addressBar.mWebAction2.setText(R.string.address_go);
            } else {
                addressBar.mGotoButtonMode = AddressBarView.GOTO_SEARCH_MODE;
                addressBar.mWebAction2.setText(R.string.address_search);
            }
            // The text colour is set only in this branch; the cancel branch leaves whatever colour
            // was set last.
            addressBar.mWebAction2.setTextColor(Color.parseColor("#FFFFFF"));
            addressBar.mWebAction2.setBackgroundResource(R.drawable.addressbar_action_search);
        }
        // Suggestions are requested only while the bar is in SEARCH_ICON_MODE and an observer is
        // set; the untrimmed text is passed, including an empty one.
        if (addressBar.mInputEditObserver != null
                && addressBar.mAddressBarMode == AddressBarView.SEARCH_ICON_MODE) {
            addressBar.mInputEditObserver.onUrlSelected(text);
        }
    }
}
