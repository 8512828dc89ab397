/*
 * Shows its children as pages one gallery wide, laid side by side, and moves between them by
 * scrolling its own x offset. A touch that passes the touch slop more sideways than up or down is
 * taken from the children and drags the scroll. Lifting the finger snaps to the nearest page, or
 * one page over after a fast enough fling. snapToScreen animates scrollX, and once the animation
 * ends uncancelled it marks the state REST and posts GalleryScreenChangeRunnable. While the state
 * is REST, each layout re-aligns the scroll to mCurScreen.
 */
package com.leo.browser.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

/**
 * The home page's swipe gallery: its children are pages one gallery wide, side by side. A
 * horizontal drag or fling moves to the next page unless the gallery is locked (edit modes).
 */
public class LeoHomeGallery extends ViewGroup {
    HomeGalleryListener mListener;
    int mCurScreen;
    /**
     * Starts as REST and returns to REST only when a snap animation ends uncancelled. onLayout
     * moves the scroll only while REST, so a layout during a snap does not jump over the running
     * animation.
     */
    private ScrollState mState = ScrollState.REST;
    private ValueAnimator mScrollAnimator;
    private VelocityTracker mVelocityTracker;
    private boolean mLocked;
    private int mTouchSlop;
    private int mMinFling;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;

    public LeoHomeGallery(Context context, int curScreen) {
        super(context);
        mCurScreen = curScreen;
        ViewConfiguration config = ViewConfiguration.get(context);
        mTouchSlop = config.getScaledTouchSlop();
        // Four times the platform fling velocity, in pixels per second as
        // computeCurrentVelocity(1000) reports, so only a clear flick overrides the nearest-page
        // rounding on lift.
        mMinFling = config.getScaledMinimumFlingVelocity() * 4;
    }

    public void setHomeGalleryListener(HomeGalleryListener listener) {
        mListener = listener;
    }

    public void setDefaultScreen(int screen) {
        mCurScreen = clamp(screen);
        // Before the first layout getWidth() is 0 and this scrolls to 0, but onLayout then scrolls
        // to mCurScreen because the state is REST.
        scrollTo(mCurScreen * getWidth(), 0);
    }

    public int getCurScreen() {
        return mCurScreen;
    }

    /** Blocks swiping between pages. */
    public void setLock() {
        mLocked = true;
    }

    public void setUntLock() {
        mLocked = false;
    }

    private int clamp(int index) {
        // Keeps an index within 0..childCount-1. For example, 5 with 3 children gives min(5, 2) =
        // 2. With no children, min gives -1 and max lifts it to 0.
        return Math.max(0, Math.min(index, getChildCount() - 1));
    }

    /** Scrolls to the page; a quick snap takes 150 ms, otherwise the time follows the distance. */
    public void snapToScreen(int whichScreen, boolean quick) {
        whichScreen = clamp(whichScreen);
        // The new snap starts from wherever the cancelled one stopped. The old listener's
        // cancelled flag keeps its end callback from marking REST or posting the change runnable.
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        boolean changed = whichScreen != mCurScreen;
        mCurScreen = whichScreen;
        // The listener hears of the new page when the animation starts, not when it lands.
        // Snapping to the page already current sends nothing.
        if (changed && mListener != null) {
            mListener.onGalleryScreenChanged(getChildAt(mCurScreen), mCurScreen);
        }
        int dx = mCurScreen * getWidth() - getScrollX();
        mState = ScrollState.SCROLLING;
        mScrollAnimator = ObjectAnimator.ofInt(this, "scrollX", getScrollX(), mCurScreen * getWidth());
        // Otherwise the duration is the pixel distance held between 200 and 400 ms: 1080 px gives
        // 400 ms, and 100 px gives 200 ms.
        mScrollAnimator.setDuration(quick ? 150 : Math.max(200, Math.min(400, Math.abs(dx))));
        mScrollAnimator.setInterpolator(new DecelerateInterpolator());
        mScrollAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    mState = ScrollState.REST;
                    post(new GalleryScreenChangeRunnable(LeoHomeGallery.this));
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
        int childWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(i * width, 0, i * width + child.getMeasuredWidth(), child.getMeasuredHeight());
        }
        if (mState == ScrollState.REST) {
            scrollTo(clamp(mCurScreen) * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mLocked) {
            return false;
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = mLastX = ev.getX();
            mDownY = ev.getY();
            mDragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = ev.getX() - mDownX;
            // Claims the gesture only for a move past the slop that is more horizontal than
            // vertical. Once mDragging is set, later moves keep returning true until the next down
            // clears it.
            if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                mDragging = true;
            }
            break;
        default:
            break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLocked) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = mLastX = ev.getX();
            mDownY = ev.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            // When no child took the down, moves come here without interception being asked again,
            // so the same slop test is run from here.
            if (!mDragging) {
                onInterceptTouchEvent(ev);
            }
            if (mDragging) {
                int maxX = (getChildCount() - 1) * getWidth();
                // A finger moving left raises scrollX: scroll 0, last x 300 and new x 250 give 50.
                // The result is held between the first and last pages.
                int x = (int) (getScrollX() + mLastX - ev.getX());
                scrollTo(Math.max(0, Math.min(maxX, x)), 0);
            }
            mLastX = ev.getX();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mDragging && getWidth() > 0) {
                // Velocity is in pixels per second. A positive vx means the finger moved right,
                // which goes back one page.
                mVelocityTracker.computeCurrentVelocity(1000);
                float vx = mVelocityTracker.getXVelocity();
                // Without a fling, rounding picks the nearer page: width 1080 and scrollX 600 give
                // round(0.56) = 1. The getWidth() > 0 test above keeps this from dividing by zero.
                int target = Math.round((float) getScrollX() / getWidth());
                if (vx > mMinFling) {
                    target = mCurScreen - 1;
                } else if (vx < -mMinFling) {
                    target = mCurScreen + 1;
                }
                snapToScreen(target, false);
            }
            mDragging = false;
            mVelocityTracker.recycle();
            mVelocityTracker = null;
            break;
        default:
            break;
        }
        return true;
    }
}
