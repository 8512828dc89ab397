package com.leo.browser.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * The grid page's scroll view. Scrolling is switched off while the site grid is edited, so a drag
 * in the grid is not taken over by the scroll.
 */
public class MyScrollView extends ScrollView {
    private DragGridView mDragGridView;
    private boolean mCanScroll = true;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragGridView(DragGridView gridView) {
        mDragGridView = gridView;
    }

    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mCanScroll || (mDragGridView != null && mDragGridView.isDragging())) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mCanScroll) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
