/*
 * AsyncTask that fills the address hint list for a typed query. In the background it collects
 * browsing-history rows whose URL contains the query, then search-history rows whose title
 * contains it, each set newest _id first. On the main thread it shows these rows, adds or removes
 * the clear-history footer, and asks SearchSuggestions for suggestions, which
 * SuggestionResultCallback appends. The execute argument must be a String array whose first
 * element is the query.
 */
package com.leo.browser.app;

import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import com.leo.browser.bookmarkHistory.HistoryDao;
import com.leo.browser.bookmarkHistory.SearchHistoryDao;
import com.leo.browser.database.DatabaseHelper;
import com.leo.browser.home.hotvideo.UrlRecord;
import com.leo.browser.search.SearchSuggestions;

import java.util.ArrayList;

final class HistorySearchTask extends AsyncTask {

    final LeoBrowserActivity activity;
    /** The text searched, which the suggestions are then asked for. */
    private String query;

    /**
     * Search-history rows whose title (the searched word) contains s, newest _id first. Returns
     * null if the query gives no cursor.
     */
    private static ArrayList queryHistory(String s) {

        ArrayList arrayList;
        Cursor cursor1;
        arrayList = new ArrayList();
        cursor1 = null;
        try {
            SearchHistoryDao.getInstance();
            String s1 = "title Like ? escape '/'";
            // Wraps the query in %, so "abc" becomes "%abc%" and matches anywhere in the title.
            // The escape '/' clause makes a '/' before % or _ match that character literally.
            cursor1 = DatabaseHelper.getInstance().queryDistinct(true, "search_history_table", new String[]{"_id", "url", "title", "mark_date"}, s1, new String[]{"%" + s + "%"}, null, null, "_id desc");
            if (null == cursor1) {
                return null;
            }

            // Reads exactly getCount rows from the first one; on an empty cursor the loop body
            // never runs and the list stays empty.
            int i = cursor1.getCount();
            cursor1.moveToFirst();
            for (int j = 0; j < i; j++) {
                Integer id = cursor1.getInt(cursor1.getColumnIndex("_id"));
                String s3 = cursor1.getString(cursor1.getColumnIndex("title"));
                String s4 = cursor1.getString(cursor1.getColumnIndex("url"));
                long time = cursor1.getLong(cursor1.getColumnIndex("mark_date"));
                UrlRecord urlRecord = new UrlRecord(s3, s4, id.intValue());
                urlRecord.setTimestamp(time);
                arrayList.add(urlRecord);
                cursor1.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor1 != null) {
                cursor1.close();
            }
        }
        return arrayList;
    }

    private ArrayList queryUrls(String... as) {
        String s = as[0];
        ArrayList arrayList = new ArrayList();
        Cursor cursor = null;
        try {
            HistoryDao.getInstance();
            String s1 = "url Like ? escape '/'";
            // Matches URLs containing the query, grouped by url so each URL yields one row, in
            // descending _id order.
            cursor = DatabaseHelper.getInstance().queryDistinct(true, "history_table", new String[]{"_id", "url", "title", "mark_date"}, s1, new String[]{"%" + s + "%"}, "url", null, "_id desc");
            if (cursor == null) {
                return null;
            }
            int i = cursor.getCount();
            cursor.moveToFirst();

            for (int j = 0; j < i; j++) {
                Integer id = cursor.getInt(cursor.getColumnIndex("_id"));
                String s3 = cursor.getString(cursor.getColumnIndex("title"));
                String s4 = cursor.getString(cursor.getColumnIndex("url"));
                long time = cursor.getLong(cursor.getColumnIndex("mark_date"));

                UrlRecord urlrecord = new UrlRecord(s3, s4, id.intValue());
                urlrecord.setTimestamp(time);
                arrayList.add(urlrecord);
                cursor.moveToNext();
            }
            // Search-history matches are appended after the URL matches, so browsing history is
            // listed first.
            ArrayList arraylist = queryHistory(s);
            if (arraylist.size() > 0) {
                arrayList.addAll(arraylist);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return arrayList;
    }


    @Override
    protected final Object doInBackground(Object[] aobj) {
        // Keeps the query so onPostExecute can pass it to the suggestion fetch.
        query = ((String[]) aobj)[0];
        return queryUrls((String[]) aobj);
    }

    @Override
    protected final void onPostExecute(Object result) {
        ArrayList arraylist = (ArrayList) result;
        activity.hintAdapter.setItems(arraylist);
        activity.hintAdapter.notifyDataSetChanged();
        // Shows the list only if it was GONE. On the home page, the home view's search bar is made
        // visible as well.
        if (activity.addressHintList.getVisibility() == View.GONE) {
            if (BrowserViewManager.getInstance().isHomePage()) {
                BrowserViewManager.getInstance().getViewController()
                        .getHomeView().setSearchBarVisibility(View.VISIBLE);
            }

            activity.addressHintList.setVisibility(View.VISIBLE);
        }
        // Adds the clear-history footer once when there are rows, and removes it when there are
        // none.
        if (arraylist.size() > 0
                && activity.addressHintList.getFooterViewsCount() == 0) {
            activity.addressHintList.addFooterView(activity.clearHistoryFooter);
        } else if (arraylist.size() == 0) {
            activity.addressHintList
                    .removeFooterView(activity.clearHistoryFooter);
        }
        // The preset and remote suggestions follow the rows shown.
        SearchSuggestions.getInstance().fetchSuggestions(String.valueOf(System.currentTimeMillis()),
                query, new SuggestionResultCallback(activity, arraylist));
    }

    @Override
    protected final void onPreExecute() {
        // Removes the footer and shows the list before the query runs; onPostExecute then decides
        // whether the footer comes back.
        activity.addressHintList.removeFooterView(activity.clearHistoryFooter);
        activity.addressHintList.setVisibility(View.VISIBLE);
    }

    private HistorySearchTask(LeoBrowserActivity mainactivity) {
        super();
        activity = mainactivity;
    }

    HistorySearchTask(LeoBrowserActivity mainactivity, byte byte0) {
        this(mainactivity);
    }
}
