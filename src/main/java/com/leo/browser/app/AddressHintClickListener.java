/*
 * Handles a tap on an address-bar suggestion row. A footer row wipes browsing history and every
 * search_history_table row. Any other row is read from its SuggestionViewHolder: its URL and
 * title, and a "search" row built into a search URL. That URL is loaded through the
 * BrowserViewManager singleton, and the activity's hint list and address bar are reset.
 */
package com.leo.browser.app;

import android.view.View;
import android.widget.AdapterView;

import com.leo.browser.bookmarkHistory.HistoryDao;
import com.leo.browser.bookmarkHistory.SearchHistoryDao;
import com.leo.browser.database.DatabaseHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class AddressHintClickListener implements AdapterView.OnItemClickListener {
    final LeoBrowserActivity activity;

    AddressHintClickListener(LeoBrowserActivity parent) {
        activity = parent;
    }

    @Override
    public void onItemClick(AdapterView parent, View view,
            int position, long id) {
        // ListView counts footers in getCount, so the last getFooterViewsCount positions are
        // footers. With 10 rows of which 1 is a footer, only position 9 clears history.
        if (position >= activity.addressHintList.getCount() - activity.addressHintList.getFooterViewsCount()) {
            HistoryDao.getInstance().clearHistory();
            SearchHistoryDao.getInstance();
            // A null whereClause deletes every row of the table.
            DatabaseHelper.getInstance().deleteRows("search_history_table", null, null);
            activity.onUrlSelected("");
        } else {
            final SuggestionViewHolder holder = (SuggestionViewHolder) view.getTag();
            String url = holder.url.getText().toString();
            url = url.trim();
            String title = holder.title.getText().toString();
            title = title.trim();
            // The url view's tag must hold an Integer; a null tag throws on unboxing.
            int suggestion_type = (Integer) holder.url.getTag();
            if (suggestion_type == 1) {
                BrowserViewManager.getInstance().getViewController().getCurrentTab().setUserInitiated(true);
            }
            if (url.equals("search")) {
                try {
                    // URLEncoder turns "a b" into "a+b". Java always supports UTF-8, so the catch
                    // that keeps the raw title is not reached in practice.
                    title = URLEncoder.encode(title, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                url = String.format(activity.addressBar.getSearchSetingUrl(),
                        title);
            }
            LeoBrowserActivity.applySelectedUrl(activity, url);
            BrowserViewManager.getInstance().loadUrl(url);

            activity.addressHintList.setVisibility(View.GONE);
            activity.addressBar.setSoftKeyboardState(false);
            activity.addressBar.changeAddressBarMode(0);
        }

    }
}
