/*
 * Serves the activity's fragments list to the pager: the page count is the list size and page n is
 * element n, so page 0 is bookmarks and page 1 is history. The list is read on each call, so it
 * must be filled before the adapter is set.
 */
package com.leo.browser.bookmarkHistory;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public final class BookmarkPagerAdapter extends FragmentPagerAdapter {
    final BookmarkHistoryActivity activity;

    public BookmarkPagerAdapter(BookmarkHistoryActivity bookmarkHistoryActivity, FragmentManager fm) {
        super(fm);
        this.activity = bookmarkHistoryActivity;
    }

    @Override
    public final int getCount() {
        return this.activity.fragments.size();
    }

    @Override
    public final Fragment getItem(int position) {
        return (Fragment) this.activity.fragments.get(position);
    }
}
