package com.leo.browser.app;

import com.leo.browser.framework.ui.AddressBarView;
import com.leo.browser.search.SuggestionListener;

import java.util.ArrayList;

final class SuggestionResultCallback
        implements SuggestionListener {

    final LeoBrowserActivity activity;

    SuggestionResultCallback(LeoBrowserActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void onSuggestions(String s, ArrayList arraylist) {
        // The current address text is escaped the same way as the query, so results for an older
        // query are dropped.
        String s1 = AddressBarView.sqliteEscape(activity.addressBar.getText());
        if (s1.equals(s)) {
            // Matching results replace the hint items without the clear-history footer.
            activity.addressHintList
                    .removeFooterView(activity.clearHistoryFooter);
            activity.hintAdapter.setItems(arraylist);
            activity.hintAdapter.notifyDataSetChanged();
        }
    }
}
