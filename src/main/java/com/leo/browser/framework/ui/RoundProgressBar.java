/*
 * On each draw, fits a square ring inside the view and paints it twice: first a full oval, then an
 * arc from -90° (12 o'clock) sweeping the progress share of 360°. The setters call postInvalidate,
 * which may be called from a non-UI thread.
 */
package com.leo.browser.framework.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as the progress (0-100) grows: the whole ring in the
 * circle colour, the done part over it in the progress colour.
 */
public class RoundProgressBar extends View {

    private static final int MAX = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int cricleColor = Color.rgb(225, 225, 225);
    private int cricleProgressColor = Color.rgb(34, 167, 242);
    private float ringWidth;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The ring width is 3 dp in pixels. The oval is inset by half of it so that the stroke,
        // which is centred on the oval's edge, stays inside the view.
        ringWidth = 3 * context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Access to progress is synchronized, so a worker thread setting it and the UI thread drawing
     * it see the same value.
     */
    public synchronized int getProgress() {
        return progress;
    }

    /** Values outside 0-100 are held at the nearer end. */
    public synchronized void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        postInvalidate();
    }

    public void setCricleColor(int color) {
        cricleColor = color;
        postInvalidate();
    }

    public void setCricleProgressColor(int color) {
        cricleProgressColor = color;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = ringWidth / 2;
        float size = Math.min(getWidth(), getHeight());
        // Example: a 100×80 view with a 6 px ring gives size 80 and half 3, so left = 13 and top =
        // 3, and the oval runs from 13,3 to 87,77; progress 25 sweeps 90°.
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        oval.set(left, top, left + size - ringWidth, top + size - ringWidth);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(cricleColor);
        canvas.drawOval(oval, paint);
        paint.setColor(cricleProgressColor);
        canvas.drawArc(oval, -90, 360f * getProgress() / MAX, false, paint);
    }
}
