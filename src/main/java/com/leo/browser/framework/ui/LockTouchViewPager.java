/*
 * A ViewPager whose swiping can be switched off. While canTouch is false it neither intercepts nor
 * handles touches, and any exception thrown by the pager's own touch code is printed and treated
 * as unhandled.
 */
package com.leo.browser.framework.ui;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 锁定ViewPager手势滑动
 *
 */
public class LockTouchViewPager extends ViewPager {
	private boolean canTouch = true;

	public LockTouchViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LockTouchViewPager(Context context) {
		super(context);
	}

	/**
	 * This empty override skips the base class's focus-change handling.
	 */
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		try {
			if(canTouch)
				return super.onInterceptTouchEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when touch is locked or the base call threw; returning false leaves the event to
		// other views.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			if(canTouch)
				return super.onTouchEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public void setCanTouch(boolean status){
		canTouch = status;
	}
}
