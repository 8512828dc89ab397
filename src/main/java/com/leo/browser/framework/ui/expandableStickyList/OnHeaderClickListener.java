package com.leo.browser.framework.ui.expandableStickyList;

import android.view.View;

/** Interface for defining a click listener to be invoked when a header is clicked. */
public interface OnHeaderClickListener {

    /**
     * Callback method to be invoked when a header has been clicked.
     * 
     * @param view        The header view that was clicked
     * @param headerId    The id of the header that was clicked.
     */
    void onHeaderClick(View view, long headerId);
}
