/*
 * Draws a horizontal line along the top edge of the view: a dark gray bar across the full width,
 * with a white segment one page wide on top of it. The segment's position is a fraction of the
 * width, set through setFocusChangeX. The page count comes from the constructors, IniIndicatorView
 * or setCount, and it sets both the segment width and whether anything is drawn at all. A
 * right-tip flag and a radius rate are kept here; showRightTipWithAnim moves the rate through a
 * chain of Handler messages, each posting the next, until a fixed count is reached.
 */
package com.leo.browser.framework.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.lang.ref.WeakReference;

import com.cool.pro.coolbrowser.R;

public class LineIndicatorView extends View {
    private int mCount;
    private int mCurIndex;
    private int mIconWidth;
    private int mIconHeight;
    private int mGap;
    private int mFocusX;
    private int mItemWidth;
    private Paint mPaint;
    private Paint mTipPaint;
    private float mTipRadius;
    public float mTipRadiusRate = 1;
    /**
     * Counts the animation messages handled so far; it is reset to 0 when a run starts and again
     * when it ends.
     */
    public int mTipAnimCurCount = 0;
    private boolean mIsShowRightTip;
    /**
     * True while an animation chain is running, so showRightTipWithAnim cannot start a second
     * chain on top of it.
     */
    public boolean mIsTipAnimShow;
    private int mSeletctLineWidth = 0;
    private float mStrokeWidth = 8.0F;
    
    private ColorFilter mNightCf;

    private static final int TIP_ANIM_COUNT = 20;
    
    public LineIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = context.getResources();
        mCount = 1;
        mCurIndex = 0;
        int tipColor = res.getColor(R.color.default_color);
        mTipPaint = new Paint();
        mTipPaint.setAntiAlias(true);
        mTipPaint.setColor(tipColor);
        mTipRadius = res.getDimension(R.dimen.home_indicator_tip_radius);
        mPaint = new Paint();
        // Before layout getWidth() returns 0, so this starts at 0; onDraw recomputes it from the
        // current width on every draw.
        mSeletctLineWidth = this.getWidth() / mCount;
        mStrokeWidth = res.getDimension(R.dimen.line_indicator_height);
    }
    
    public LineIndicatorView(Context context, int count, int curIndex) {
        super(context);
        Resources res = context.getResources();
        mCount = count;
        mCurIndex = curIndex;
        int tipColor = res.getColor(R.color.default_color);
        mTipPaint = new Paint();
        mTipPaint.setAntiAlias(true);
        mTipPaint.setColor(tipColor);
        mTipRadius = res.getDimension(R.dimen.home_indicator_tip_radius);
        mPaint = new Paint();
    }

    /**
     * Unlike setCount, this only invalidates and does not request layout, so mItemWidth and mGap
     * keep the values from the last onLayout.
     */
    public void IniIndicatorView(int count, int curIndex) {
        mCount = count;
        mCurIndex = curIndex;
        invalidate();
    }
    
    public int getCount() {
        return mCount;
    }

    public void hideRightTip() {
        mIsShowRightTip = false;
        postInvalidate();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {   
        // With one page or fewer nothing is drawn, so a single-page indicator is blank.
        if (mCount > 1) {
            int x = mFocusX;
            
            mPaint.setColor(Color.rgb(50, 50, 50));
            mPaint.setStrokeWidth(mStrokeWidth);
            // Both lines are drawn at y = 0, so only the lower half of a thick stroke falls inside
            // the view.
            canvas.drawLine(0, 0, this.getWidth(), 0, mPaint);
            
            mPaint.setColor(Color.WHITE);            
            // Example: width 300 and mCount 3 give a 100 px white segment, and with mFocusX 99 it
            // spans 99 to 199.
            mSeletctLineWidth = this.getWidth() / mCount;        
            canvas.drawLine(x, 0, mSeletctLineWidth + x, 0, mPaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mGap = 0;
        // Layout puts the white segment back at the left edge until the next setFocusChangeX.
        mFocusX = 0;
        // mCount must not be 0 here, since integer division by zero throws ArithmeticException.
        mItemWidth = this.getWidth() / mCount;
        mGap = (mItemWidth - mIconWidth) / 2;
    }

    public void setCount(int count) {
        if (mCount != count) {
            mCount = count;
            requestLayout();
            postInvalidate();
        }
    }

    public void setCurIndex(int index) {
        mCurIndex = index;
        // Reaching the last page (index mCount - 1) clears a right tip that is showing.
        if (mCurIndex == mCount - 1 && mIsShowRightTip) {
            hideRightTip();
        }
    }

    public void setFocusChangeX(float x) {
        // x is a fraction of the width: width 400 and x 0.25 give mFocusX 100, and the cast
        // truncates toward zero.
        mFocusX = (int) (this.getWidth() * x);
        postInvalidate();
    }
    
    public void showRightTip() {
        mIsShowRightTip = true;
        postInvalidate();
    }
    
    public void showRightTipWithAnim() {
        if (!mIsTipAnimShow) {
            mIsShowRightTip = true;
            mIsTipAnimShow = true;
            // Counting restarts at 0, so the handler's first message moves it to 1.
            mTipAnimCurCount = 0;
            invalidateForAnim();
        }
    }

    private void invalidateForAnim() {
        // The message goes to mHandler's looper; the Handler was built with the default
        // constructor, so this is the looper of the thread that created the view.
        mHandler.sendEmptyMessage(0);
    }
    
    // Advances the tip animation by one frame on each message
    private class TipAnimationHandler extends Handler {
        WeakReference<LineIndicatorView> mCurrLineIndicatorView;
        public TipAnimationHandler(LineIndicatorView currLineIndicatorView) {
            mCurrLineIndicatorView = new WeakReference<LineIndicatorView>(currLineIndicatorView);
        }  
        @Override
        public void handleMessage(Message msg) {           
            switch (msg.what) {
                case 0:
                    // If the view has been collected, the reference is null, no further message is
                    // sent and the chain stops.
                    LineIndicatorView currLineIndicatorView = mCurrLineIndicatorView.get();
                    if (currLineIndicatorView != null) {
                        currLineIndicatorView.mTipAnimCurCount++;
                        // Starting from 0, the chain handles 21 messages. Counts 1 to 20 each post
                        // the next message, and count 21 ends the run and clears the flag so a new
                        // run can start.
                        if (currLineIndicatorView.mTipAnimCurCount == TIP_ANIM_COUNT + 1) {
                            currLineIndicatorView.mIsTipAnimShow = false;
                            currLineIndicatorView.mTipAnimCurCount = 0;
                        } else {
                            // TIP_ANIM_COUNT * 2 / 5 is 8, so the rate is 1.875 at count 1 and
                            // 1.125 at count 7. From count 8 on, the rate is 1 and frames are
                            // queued until the count passes TIP_ANIM_COUNT.
                            if (currLineIndicatorView.mTipAnimCurCount < TIP_ANIM_COUNT * 2 / 5) {
                                currLineIndicatorView.mTipRadiusRate = (TIP_ANIM_COUNT * 2 / 5 - currLineIndicatorView.mTipAnimCurCount) / (float)(TIP_ANIM_COUNT * 2 / 5) + 1;
                                currLineIndicatorView.invalidateForAnim();
                            } else {
                                currLineIndicatorView.mTipRadiusRate = 1;
                                currLineIndicatorView.invalidateForAnim();
                            }
                        }
                        // Every handled message, the final one included, asks for a redraw.
                        currLineIndicatorView.postInvalidate();
                    }         
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * Created in a field initializer, so it exists before any constructor body runs.
     */
    private Handler mHandler = new TipAnimationHandler(this);
}
