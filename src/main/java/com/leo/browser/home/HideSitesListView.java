package com.leo.browser.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The recommended-sites list of the site chooser. It sits under the user's site grid in one
 * scrolling page, so it measures all its rows and takes their full height.
 */
public class HideSitesListView extends ListView {

    public HideSitesListView(Context context) {
        super(context);
    }

    public HideSitesListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HideSitesListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
