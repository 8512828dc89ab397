/*
 * A GridView whose height grows to fit all its rows instead of being limited by the height its
 * parent offers.
 */
package com.leo.browser.framework.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 应用界面gridview，自适应高度
 *
 */
public class MeasureGridView extends GridView{

	public MeasureGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MeasureGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MeasureGridView(Context context) {
		super(context);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
	}

	
    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// MeasureSpec keeps the mode in the top two bits, so the size is shifted right by 2 to
    	// fit; AT_MOST with this huge bound lets the grid report the height of every row.
    	int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
    	
    	super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
