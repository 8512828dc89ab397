/*
 * An image view whose getBitmap draws a filled rectangle with 4 px rounded corners, covering the
 * given size, in the configured border colour on a transparent ARGB_8888 bitmap. The
 * three-argument constructor reads the border width and colour from the styled attributes at
 * indices 0 and 1, falling back to 0 and black.
 */
package com.leo.browser.framework.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.widget.image.attr.BorderStyleable;

/**
 * Border colour and width are static, so the last instance built from attributes sets them for
 * every instance and for the static getBitmap.
 */
public class RectangleImageView extends BaseImageView {

	private static final int DEFAULT_BORDER_WIDTH = 0;
	private static final int DEFAULT_BORDER_COLOR = Color.BLACK;
	private static int mBorderWidth = DEFAULT_BORDER_WIDTH;
	private static int mBorderColor = DEFAULT_BORDER_COLOR;

	public RectangleImageView(Context context) {
		super(context);
	}

	public RectangleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RectangleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, BorderStyleable.attrs, defStyle, 0);
		mBorderWidth = a.getDimensionPixelSize(0, DEFAULT_BORDER_WIDTH);
		mBorderColor = a.getColor(1, DEFAULT_BORDER_COLOR);
		a.recycle();
	}

	@Override
	public Bitmap getBitmap() {
		int width = this.getWidth();
		int height = this.getHeight();
		return getBitmap(width, height);
	}

	public static Bitmap getBitmap(int width, int height) {
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(mBorderColor);
		paint.setAntiAlias(true);
		RectF rect = new RectF(0, 0, width, height);
		canvas.drawRoundRect(rect, 4, 4, paint);
		return output;
	}
}
