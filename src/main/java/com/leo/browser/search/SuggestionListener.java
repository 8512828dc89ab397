/*
 * Receives the query and its current list of suggestion records.
 */
package com.leo.browser.search;

import java.util.ArrayList;

public interface SuggestionListener {
    void onSuggestions(String query, ArrayList suggestions);
}
