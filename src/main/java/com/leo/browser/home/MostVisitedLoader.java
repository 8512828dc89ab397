/*
 * Reports most-visited sites as analytics events. It queries up to 19 rows with guestmarke = 1,
 * ordered by count descending, and sends one most_visited_site event with each row's url.
 */
package com.leo.browser.home;

import android.database.Cursor;

final class MostVisitedLoader implements Runnable {
    final LeoHomeView homeView;
    
    MostVisitedLoader(LeoHomeView homeView) {
        this.homeView = homeView;
    }

    @Override
    public final void run() {
        HomeDragDao.getInstance();
        Cursor cursor = HomeDragDao.queryItems("guestmarke = 1 order by count DESC limit 0,19", null);
        int count = cursor.getCount();
        cursor.moveToFirst();
        // Counting down from the row count steps through every row once. With zero rows the loop
        // body never runs.
        for (int index = count; index > 0; index--) {
            String url = cursor.getString(cursor.getColumnIndex("url"));
            com.leo.browser.sdk.SdkWrapper.addEvent(homeView.getContext(), "most_visited_site", url);
            cursor.moveToNext();
        }
        cursor.close();
    }
}
