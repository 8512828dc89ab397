/*
 * Paints two touching rectangles over the full height: [0, used) and [used, width), where used =
 * width × fraction. Each setter stores its value and calls invalidate(), so onDraw repaints with
 * it.
 */
package com.leo.browser.framework.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar showing how much of the storage is used: the used fraction from the left in the capacity
 * colour, the rest in the empty colour.
 */
public class CapacityView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int capacityColor = Color.rgb(34, 167, 242);
    private int emptyColor = Color.rgb(216, 216, 216);
    private float percent;

    public CapacityView(Context context) {
        super(context);
    }

    public CapacityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CapacityView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The used fraction, 0 to 1. */
    public void setCapacityPercent(float percent) {
        // NaN becomes 0 and other values are clamped to [0, 1], so 1.3 draws a full bar and -0.2
        // an empty one; the split point can never fall outside the view.
        this.percent = Float.isNaN(percent) ? 0 : Math.max(0, Math.min(1, percent));
        invalidate();
    }

    public void setCapacityColor(int color) {
        capacityColor = color;
        invalidate();
    }

    public void setEmptyColor(int color) {
        emptyColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: width 200 and percent 0.25 give used = 50, so 0–50 is drawn in the capacity
        // colour and 50–200 in the empty colour.
        float used = getWidth() * percent;
        paint.setColor(capacityColor);
        canvas.drawRect(0, 0, used, getHeight(), paint);
        paint.setColor(emptyColor);
        canvas.drawRect(used, 0, getWidth(), getHeight(), paint);
    }
}
