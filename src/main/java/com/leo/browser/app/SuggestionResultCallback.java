package com.leo.browser.app;

import com.leo.browser.framework.ui.AddressBarView;
import com.leo.browser.search.SuggestionListener;

import java.util.ArrayList;

final class SuggestionResultCallback
        implements SuggestionListener {

    final LeoBrowserActivity activity;
    /** The history rows shown for the query; the suggestions follow them. */
    final ArrayList historyRows;

    SuggestionResultCallback(LeoBrowserActivity mainactivity, ArrayList rows) {
        activity = mainactivity;
        historyRows = rows;
    }

    @Override
    public final void onSuggestions(String s, ArrayList arraylist) {
        // The current address text is escaped the same way as the query, so results for an older
        // query are dropped.
        String s1 = AddressBarView.sqliteEscape(activity.addressBar.getText());
        if (s1.equals(s)) {
            // Matching results follow the history rows, without the clear-history footer.
            activity.addressHintList
                    .removeFooterView(activity.clearHistoryFooter);
            ArrayList rows = new ArrayList(historyRows);
            rows.addAll(arraylist);
            activity.hintAdapter.setItems(rows);
            activity.hintAdapter.notifyDataSetChanged();
        }
    }
}
