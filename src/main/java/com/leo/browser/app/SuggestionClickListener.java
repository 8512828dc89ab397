/*
 * Fill-button handler that puts the row's text into the address bar: the title for a row whose url
 * is "search", and the URL for any other row.
 */
package com.leo.browser.app;

import android.view.View;

import com.leo.browser.home.hotvideo.UrlRecord;

final class SuggestionClickListener
        implements android.view.View.OnClickListener {

    final UrlRecord item;
    final SuggestionAdapter adapter;

    SuggestionClickListener(SuggestionAdapter mainactivity, UrlRecord a) {
        adapter = mainactivity;
        item = a;
    }

    @Override
    public final void onClick(View view) {
        if (item.url.equals("search")) {
            adapter.activity.addressBar.setText(item.title);
        } else {
            adapter.activity.addressBar.setText(item.url);
        }
    }
}
