package com.leo.browser.home;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.leo.common.callback.ReorderCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid whose cells can be dragged to a new place while it is in edit mode, and whose cells slide
 * into place after one is removed. The list given to setArray is the adapter's list: a drag moves
 * entries in it.
 */
public class DragGridView extends GridView {
    boolean mAnimationEnd = true;
    int dragSrcPosition = INVALID_POSITION;
    int dragPosition = INVALID_POSITION;
    private List mArray;
    private boolean mEditor;
    private boolean mDragging;

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setArray(List array) {
        mArray = array;
    }

    public void setEditor(boolean editor) {
        mEditor = editor;
    }

    public boolean isDragging() {
        return mDragging;
    }

    /** Ends a drag: the dragged entry stays where it was dropped. */
    public void stopDrag() {
        mDragging = false;
        dragSrcPosition = INVALID_POSITION;
        dragPosition = INVALID_POSITION;
    }

    /**
     * The home page's grid shows all its rows (inside a scroll view) and keeps its last cell, the
     * add tile, in place; the private sites grid scrolls by itself and all its cells move.
     */
    boolean mHomeGrid = true;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, mHomeGrid
                ? MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST) : heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mEditor && ev.getAction() == MotionEvent.ACTION_DOWN) {
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (position != INVALID_POSITION && mArray != null && position < mArray.size() - (mHomeGrid ? 1 : 0)) {
                dragSrcPosition = position;
                dragPosition = position;
                mDragging = true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mEditor && mDragging) {
            switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                onDrag((int) ev.getX(), (int) ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
            default:
                break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Moves the dragged entry to the cell under the finger (on the home page, not past the add tile). */
    private void onDrag(int x, int y) {
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION || position == dragPosition || !mAnimationEnd
                || mArray == null || position >= mArray.size() - (mHomeGrid ? 1 : 0)) {
            return;
        }
        dragSrcPosition = dragPosition;
        dragPosition = position;
        mArray.add(dragPosition, mArray.remove(dragSrcPosition));
        ((android.widget.BaseAdapter) getAdapter()).notifyDataSetChanged();
        ViewTreeObserver observer = getViewTreeObserver();
        observer.addOnPreDrawListener(new DragGridPreDrawListener(this, observer));
    }

    /**
     * Removes the entry at position through the adapter, slides the following cells into place and
     * then tells the callback.
     */
    public void removeItemAnimation(int position, ReorderCallback callback) {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof OnPositionSelectedListener) {
            ((OnPositionSelectedListener) adapter).onPositionSelected(position);
        }
        ViewTreeObserver observer = getViewTreeObserver();
        observer.addOnPreDrawListener(new ReorderStopPreDrawListener(this, observer, position, callback));
        invalidate();
    }

    /**
     * Slides the cells between from and to one place: after an entry moved from "from" to "to"
     * (or, with to past the last cell, after the entry at "from" was removed), each of those cells
     * starts at the place it held before and moves to its new one.
     */
    void animateReorder(int from, int to) {
        int columns = getNumColumns();
        View first = getChildAt(0);
        if (columns <= 0 || first == null) {
            return;
        }
        int stepX = first.getWidth() + getHorizontalSpacing();
        int stepY = first.getHeight() + getVerticalSpacing();
        boolean forward = from < to;
        int start = forward ? from : to + 1;
        int end = forward ? to - 1 : from;
        List<Animator> animators = new ArrayList<Animator>();
        for (int pos = Math.max(start, getFirstVisiblePosition()); pos <= end; pos++) {
            View child = getChildAt(pos - getFirstVisiblePosition());
            if (child == null) {
                break;
            }
            int old = forward ? pos + 1 : pos - 1;
            float dx = (old % columns - pos % columns) * stepX;
            float dy = (old / columns - pos / columns) * stepY;
            animators.add(ObjectAnimator.ofFloat(child, "translationX", dx, 0f));
            animators.add(ObjectAnimator.ofFloat(child, "translationY", dy, 0f));
        }
        if (animators.isEmpty()) {
            return;
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(300L);
        set.addListener(new DragGridAnimatorListener(this));
        set.start();
    }
}
