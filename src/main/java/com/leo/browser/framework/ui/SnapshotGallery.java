/*
 * Lays the children out in a row, one snapshot width apart with the first one centred, and pages
 * by changing scrollX: page i sits at scrollX = i × width. onInterceptTouchEvent decides between
 * horizontal paging and an upward drag of the selected child. onTouchEvent then applies the drag
 * and, on release, either snaps through snapToScreen or animates the child away. The listener
 * hears of every scroll change and of a page change as a snap starts. The end of a snap and a
 * delete are reported through a posted runnable and an animation listener.
 */
package com.leo.browser.framework.ui;

import android.animation.ObjectAnimator;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.cool.pro.coolbrowser.R;

/**
 * The paging gallery of the tab overview: the snapshots sit side by side, one snapshot wide each,
 * and the current one is centred. A horizontal drag or fling pages to the next snapshot; an upward
 * swipe on the current one throws it off and reports onSelectedViewDelete.
 */
public class SnapshotGallery extends ViewGroup {
    HomeGalleryListener mListener;
    /**
     * Index of the centred child. The snap methods clamp it, but a restored value is stored
     * unchanged; getSelectedView can then return null for an out-of-range index.
     */
    int mCurScreen;
    /**
     * SCROLLING stops onLayout from re-aligning scrollX while a snap animation is running.
     */
    private ScrollState mState = ScrollState.REST;
    private ValueAnimator mScrollAnimator;
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;
    private int mMinFling;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragX;
    private boolean mDragY;

    public SnapshotGallery(Context context) {
        this(context, null);
    }

    public SnapshotGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration config = ViewConfiguration.get(context);
        mTouchSlop = config.getScaledTouchSlop();
        // A fling must be four times the platform's minimum velocity to jump a page; slower
        // releases fall back to rounding to the nearest page.
        mMinFling = config.getScaledMinimumFlingVelocity() * 4;
    }

    public void setHomeGalleryListener(HomeGalleryListener listener) {
        mListener = listener;
    }

    public int getCurScreen() {
        return mCurScreen;
    }

    public View getSelectedView() {
        return getChildAt(mCurScreen);
    }

    /** The width of one snapshot page, which is also the scroll distance between two pages. */
    public int getSingleWidth() {
        return (int) getResources().getDimension(R.dimen.snapshot_widht);
    }

    /**
     * Keeps an index in [0, count - 1]; with no children it gives 0, because max(0, -1) is 0.
     */
    private int clamp(int index) {
        return Math.max(0, Math.min(index, getChildCount() - 1));
    }

    public void snapToScreenNoAnim(int whichScreen) {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        mCurScreen = clamp(whichScreen);
        mState = ScrollState.REST;
        scrollTo(mCurScreen * getSingleWidth(), 0);
    }

    /** Scrolls to the page; a quick snap takes 150 ms, otherwise the time follows the distance. */
    public void snapToScreen(int whichScreen, boolean quick) {
        whichScreen = clamp(whichScreen);
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        // The listener is told about a page change at once, before the scroll runs; the end is
        // reported separately through GalleryScreenChangeRunnable.
        boolean changed = whichScreen != mCurScreen;
        mCurScreen = whichScreen;
        if (changed && mListener != null) {
            mListener.onGalleryScreenChanged(getChildAt(mCurScreen), mCurScreen);
        }
        int dx = mCurScreen * getSingleWidth() - getScrollX();
        mState = ScrollState.SCROLLING;
        // Animating "scrollX" calls setScrollX on every frame, which triggers onScrollChanged, so
        // the listener follows the motion.
        mScrollAnimator = ObjectAnimator.ofInt(this, "scrollX", getScrollX(), mCurScreen * getSingleWidth());
        // Duration in ms: 150 when quick; otherwise the pixel distance held between 200 and 400.
        // For example, dx 120 gives 200, dx 350 gives 350 and dx 900 gives 400.
        mScrollAnimator.setDuration(quick ? 150 : Math.max(200, Math.min(400, Math.abs(dx))));
        mScrollAnimator.setInterpolator(new DecelerateInterpolator());
        mScrollAnimator.addListener(new AnimatorListenerAdapter() {
            // A cancelled animator still gets onAnimationEnd; this flag stops a snap replaced by a
            // newer one from setting REST or reporting an end.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    mState = ScrollState.REST;
                    post(new GalleryScreenChangeRunnable(SnapshotGallery.this));
                }
            }
        });
        mScrollAnimator.start();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onXChange(l);
            mListener.onScrollXChanged(l);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int childWidth = MeasureSpec.makeMeasureSpec(getSingleWidth(), MeasureSpec.EXACTLY);
        // Each child is exactly one snapshot wide and at most the gallery's height; the gallery
        // keeps the size its parent gave it.
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int single = getSingleWidth();
        // The first child is placed centred and each next one a snapshot width further. Example:
        // width 720 and snapshot 480 give lefts of 120, 600 and 1080, and scrolling by 480 centres
        // the next child.
        int left = (r - l - single) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int top = (b - t - child.getMeasuredHeight()) / 2;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            left += single;
        }
        // Only at rest, so a relayout after a size or child change realigns to the current page
        // without cutting into a running snap.
        if (mState == ScrollState.REST) {
            scrollTo(clamp(mCurScreen) * single, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = mLastX = ev.getX();
            mDownY = ev.getY();
            mDragX = mDragY = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = ev.getX() - mDownX;
            float dy = ev.getY() - mDownY;
            // The axis is decided once movement passes the touch slop: mostly horizontal means
            // paging, and mostly upward (negative dy) means dragging the selected child. Downward
            // movement never starts a drag.
            if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                mDragX = true;
            } else if (-dy > mTouchSlop && -dy > Math.abs(dx) && getSelectedView() != null) {
                mDragY = true;
            }
            break;
        default:
            break;
        }
        // Once either flag is set, the gesture is taken from the child and continues in
        // onTouchEvent.
        return mDragX || mDragY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        View selected = getSelectedView();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = mLastX = ev.getX();
            mDownY = ev.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            // When no drag has been decided yet, the slop test from onInterceptTouchEvent is run
            // here on this move.
            if (!mDragX && !mDragY) {
                onInterceptTouchEvent(ev);
            }
            if (mDragX) {
                // Content follows the finger: moving the finger 30 px left scrolls 30 px right.
                scrollBy((int) (mLastX - ev.getX()), 0);
            } else if (mDragY && selected != null) {
                // Clamped at 0 so the child can only move up.
                selected.setTranslationY(Math.min(0, ev.getY() - mDownY));
            }
            mLastX = ev.getX();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mVelocityTracker.computeCurrentVelocity(1000);
            float vx = mVelocityTracker.getXVelocity();
            float vy = mVelocityTracker.getYVelocity();
            if (mDragX) {
                // Nearest page by position: scrollX 700 with width 480 rounds 1.46 to 1. A fast
                // fling overrides this with one page from the current index, and a positive
                // velocity (finger moving right) goes back a page.
                int target = Math.round((float) getScrollX() / getSingleWidth());
                if (vx > mMinFling) {
                    target = mCurScreen - 1;
                } else if (vx < -mMinFling) {
                    target = mCurScreen + 1;
                }
                snapToScreen(target, false);
            } else if (mDragY && selected != null) {
                if (ev.getAction() == MotionEvent.ACTION_UP
                        && (-selected.getTranslationY() > selected.getHeight() / 3 || vy < -mMinFling)) {
                    ObjectAnimator out = ObjectAnimator.ofFloat(selected, "translationY",
                            -(selected.getTop() + selected.getHeight()));
                    out.setDuration(200L);
                    out.addListener(new GalleryDeleteAnimationListener(this));
                    out.start();
                } else {
                    ObjectAnimator.ofFloat(selected, "translationY", 0f).setDuration(200L).start();
                }
            }
            mDragX = mDragY = false;
            // The tracker is recycled after each gesture and obtained again on the next touch
            // event.
            mVelocityTracker.recycle();
            mVelocityTracker = null;
            break;
        default:
            break;
        }
        return true;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.currentScreen = mCurScreen;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        // The page is restored without scrolling; the next layout at rest scrolls to it.
        mCurScreen = saved.currentScreen;
    }
}
