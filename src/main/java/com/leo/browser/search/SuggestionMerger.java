/*
 * Appends titles from the page's JSON array result to the owner's suggestions, skipping any equal
 * to a title already there, then reports the whole list to the listener.
 */
package com.leo.browser.search;

import com.leo.browser.home.hotvideo.UrlRecord;

import org.json.JSONArray;
import org.json.JSONException;

final class SuggestionMerger implements Runnable {
    final String result;
    final SearchSuggestions owner;

    SuggestionMerger(SearchSuggestions owner, String result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        try {
            JSONArray arr = new JSONArray(this.result);
            // size is taken before appending, so titles are checked only against records present
            // at the start, not against titles added in this loop.
            int size = owner.suggestions.size();
            for (int i = 0; i < arr.length(); i++) {
                String title = arr.getString(i);
                boolean contains = false;
                for (int j = 0; j < size; j++) {
                    UrlRecord record = (UrlRecord) owner.suggestions.get(j);
                    if (title.equals(record.title)) {
                        contains = true;
                        break;
                    }
                }
                if (!contains) {
                    UrlRecord suggestion = new UrlRecord(arr.getString(i), "search");
                    suggestion.count = 1;
                    owner.suggestions.add(suggestion);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        owner.listener.onSuggestions(owner.query, owner.suggestions);
    }
}
