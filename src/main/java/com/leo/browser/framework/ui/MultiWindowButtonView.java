/*
 * A MaterialButton that, after its normal drawing, paints one of six page icons chosen by the
 * window count, centered across and raised slightly.
 */
package com.leo.browser.framework.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.cool.pro.coolbrowser.R;

public class MultiWindowButtonView extends MaterialButton {

	private int mWindowCount = 1;

	private int mIcons[] = { R.drawable.page_1, R.drawable.page_2,
			R.drawable.page_3, R.drawable.page_4,
			R.drawable.page_5, R.drawable.page_6 };

	public MultiWindowButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// mWindowCount must be 1 to 6; any other value indexes outside mIcons and throws.
		Drawable d = getResources().getDrawable(mIcons[mWindowCount - 1]);
		
		// iconHeight holds the intrinsic width and iconWidth the intrinsic height, and both are
		// used that way below.
		int iconHeight = d.getIntrinsicWidth();
		int iconWidth = d.getIntrinsicHeight();
		
		int left = (canvas.getWidth() - iconHeight) / 2;
		// The icon is lifted by 3/32 of the free height: a canvas 100 tall with a 36 px icon gives
		// 32 - 6 = top 26.
		int top= (canvas.getHeight() - iconWidth) / 2 - (canvas.getHeight()-iconWidth)*3/32;

		d.setBounds(left, top, iconHeight + left, iconWidth + top);
		d.draw(canvas);
	}
	
	public void setWindowCount(int count) {
		mWindowCount = count;
		postInvalidate();
	}
}
