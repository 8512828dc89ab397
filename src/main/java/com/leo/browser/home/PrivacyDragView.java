package com.leo.browser.home;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The private sites screen's drag grid: the same grid as the home page's, scrolling by itself.
 */
public class PrivacyDragView extends DragGridView {

    public PrivacyDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHomeGrid = false;
    }
}
