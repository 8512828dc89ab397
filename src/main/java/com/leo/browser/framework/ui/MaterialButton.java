/*
 * Builds an image button whose background is a state list of layered rounded rectangles colored
 * from a ThemeDownloadTask, and which can show an animated filled circle when pressed. init reads
 * the styleable attributes into that task, then rebuilds the drawables and the circle paint;
 * onThemeChange runs it again. On a touch down with ripple enabled, one of two animator sets
 * drives paintX, paintY, radius and the circle color through the Property objects. onDraw paints
 * that circle beneath the button's image.
 */
package com.leo.browser.framework.ui;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.Property;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageButton;

public class MaterialButton extends ImageButton implements UiMarker{
    
	private Property mPaintXProperty = new PaintXProperty(this, Float.class,"paintX");
    private Property mPaintYProperty = new PaintYProperty(this, Float.class,"paintY");
    private Property mRadiusProperty = new RadiusProperty(this, Float.class,"radius");
    private Property mBackgroundColorProperty = new BackgroundColorProperty(this,Integer.class,"bg_color");
    private static final long ANIMATION_TIME = 600;
    private static final Interpolator ANIMATION_INTERPOLATOR = new DecelerateInterpolator();
    private static ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    /**
     * Height of the bottom strip of layer color 0 in the enabled background; it is read from
     * attribute index 8 and kept across later init calls.
     */
    private int bottom;
    private ThemeDownloadTask attributes;
    Paint backgroundPaint;
    float paintX;
    float paintY;
    float radius;

    public MaterialButton(Context context) {
        super(context);
        init(null,0);
    }

    public MaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs,0);
    }

    public MaterialButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
    	// Padding is saved first because setting a background drawable can replace the view's
    	// padding with the drawable's own; the local bottom here shadows the field.
    	int top = getPaddingTop(),
    	        right = getPaddingRight(),
    	        left = getPaddingLeft(),
    	        bottom = getPaddingBottom();

    	// The task is created only once, so a later init(null, 0) from onThemeChange keeps the
    	// theme and names loaded from XML.
    	if (attributes == null)
    	    attributes = new ThemeDownloadTask(this,getResources());

        if (attrs != null) {
        	TypedArray a = getContext().obtainStyledAttributes(attrs, com.widget.material.res.Styleable.MaterialButton, defStyleAttr, 0);
        	// Attributes are read by index from the styleable array; an unset resource id falls
        	// back to ThemeDownloadTask.DEFAULT_RES_ID.
        	int resid = a.getResourceId(0, ThemeDownloadTask.DEFAULT_RES_ID);
            attributes.loadTheme(resid, getResources());
        	attributes.setNormalName(a.getString(1));
        	attributes.setPressedName(a.getString(2));
        	attributes.setFocusedName(a.getString(3));
        	attributes.setShapeType(a.getInt(4, 0));
        	attributes.setRadius(a.getDimensionPixelSize(5, 0));
        	attributes.setFillEnabled(a.getBoolean(6, true));
        	attributes.setRippleEnabled(a.getBoolean(7, true));

        	// The default is the field's current value, so without this attribute the strip height
        	// stays as it was.
        	this.bottom = a.getDimensionPixelSize(8, this.bottom);
        	a.recycle();
        }

        ShapeDrawable normal = new ShapeDrawable(new RoundRectShape(attributes.getCornerRadius(), null, null));
        normal.getPaint().setColor(attributes.getColor(3));
        
        ShapeDrawable normal2 = new ShapeDrawable(new RoundRectShape(attributes.getCornerRadius(), null, null));
        normal2.getPaint().setColor(attributes.getColor(0));
        // In a LayerDrawable a layer's padding insets the layers after it, so normal (color 3) is
        // drawn this.bottom px above the bottom edge and a strip of color 0 shows below it.
        normal2.setPadding(0, 0, 0, this.bottom);
        Drawable[] layers = {normal2, normal};
        LayerDrawable layerNormal = new LayerDrawable(layers);

        ShapeDrawable disabled = new ShapeDrawable(new RoundRectShape(attributes.getCornerRadius(), null, null));
        disabled.getPaint().setColor(attributes.getColor(3));
        ShapeDrawable disabled3 = new ShapeDrawable(new RoundRectShape(attributes.getCornerRadius(), null, null));
        disabled3.getPaint().setColor(attributes.getColor(2));
        Drawable[] layers3 = {disabled3, disabled};
        LayerDrawable layerDisabled = new LayerDrawable(layers3);

        StateListDrawable drawable = new StateListDrawable();

        // With ripple on, no pressed or focused state is added, and press feedback comes only from
        // the circle animation.
        if (!attributes.isRippleEnabled()) {
        	ShapeDrawable pressed = new ShapeDrawable(new RoundRectShape(attributes.getCornerRadius(), null, null));
            pressed.getPaint().setColor(attributes.getColor(1));
            
            ShapeDrawable pressed2 = new ShapeDrawable(new RoundRectShape(attributes.getCornerRadius(), null, null));
            pressed2.getPaint().setColor(attributes.getColor(0));
            
            if(this.bottom != 0){
            	// The pressed face sits half as high, so a 6 px strip becomes 3 px.
            	pressed2.setPadding(0, 0, 0, this.bottom / 2);
            }
            
            Drawable[] pressedLayers = {pressed2,pressed};
            LayerDrawable pressedLayerDrawable = new LayerDrawable(pressedLayers);
            drawable.addState(new int[] {android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedLayerDrawable);
            drawable.addState(new int[] {android.R.attr.state_focused, android.R.attr.state_enabled}, pressedLayerDrawable);
        }

        // StateListDrawable uses the first matching entry, so this enabled-only entry must come
        // after the pressed and focused ones or it would always match first.
        drawable.addState(new int[]{android.R.attr.state_enabled ,},layerNormal);
        drawable.addState(new int[]{-android.R.attr.state_enabled},layerDisabled);

        setBackgroundDrawable(drawable);
        
        // Restores the padding saved at the start, using the local bottom rather than the strip
        // height.
        setPadding(left, top, right, bottom);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);

        backgroundPaint.setColor(attributes.getColor(0));
    }

    /**
     * The start radius s comes from paintY along the short side, and the end radius is 0.4 of the
     * long side. Example: 200 x 60 with paintY 30 gives s 30, endRadius 80, time 600 ms and a 180
     * ms vertical move. When s exceeds the end radius, as for 100 x 100 (s 50, end 40), s becomes
     * 24, the end becomes 50, time drops to 390 ms and the vertical move lasts the full time.
     */
    private void startMoveRoundAnimator() {
        final  float height = getHeight();
        final  float width = getWidth();
        float w = height<width? width : height;
        float h = height<width? height : width;
        float s = h/2 > paintY ? h - paintY : paintY;
        float endRadius = w * 0.8f/ 2;
        float s3 = 0.3f;
        long time = ANIMATION_TIME;
        if(s > endRadius){
            s = endRadius * 0.6f;
            endRadius /= 0.8f;
            time = 390;
            s3 = 1f;
        }
        // The center moves from the touch point to the middle of the view while the radius grows
        // and the color goes from index 0 to index 3.
        ObjectAnimator move = ObjectAnimator.ofFloat(this,mPaintXProperty,paintX,width/2);
        move.setDuration(time);
        ObjectAnimator moveY = ObjectAnimator.ofFloat(this,mPaintYProperty,paintY,height/2);
        moveY.setDuration((long) (s3 * time));

        ObjectAnimator rising = ObjectAnimator.ofFloat(this,mRadiusProperty,s,endRadius);
        rising.setDuration(time);
        ObjectAnimator colorChanging = ObjectAnimator.ofObject(this, mBackgroundColorProperty, argbEvaluator,
        					attributes.getColor(0), attributes.getColor(3));
        colorChanging.setDuration((long) (time));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(move,moveY, rising, colorChanging);
        set.setInterpolator(ANIMATION_INTERPOLATOR);
        set.start();
    }

    /**
     * Radii come from paintY on the short side and paintX on the long side. Example: 200 x 60 with
     * center 100, 30 gives startRadius 34.5 and endRadius 85, so time is 1110 ms.
     */
    private void startRoundAnimator() {
        float shortSide = getHeight();
        float longSide = getWidth();
        if (!(shortSide < longSide)) {
            float swap = shortSide;
            shortSide = longSide;
            longSide = swap;
        }
        float startRadius = 1.15f * (shortSide / 2 > paintY ? shortSide - paintY : paintY);
        float endRadius = (longSide / 2 > paintX ? longSide - paintX : paintX) * 0.85f;
        long time;
        if (startRadius > endRadius) {
            startRadius = endRadius * 0.6f;
            endRadius /= 0.8f;
            time = 555;
        } else {
            time = 1110;
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(this, mRadiusProperty, startRadius, endRadius),
                ObjectAnimator.ofObject(this, mBackgroundColorProperty, argbEvaluator,
                        attributes.getColor(1), attributes.getColor(2)));
        // The duration scales with the end radius; for that example 1110 / 200 * 85 = 471.75, cast
        // to 471 ms.
        set.setDuration((long) (time / longSide * endRadius));
        set.setInterpolator(ANIMATION_INTERPOLATOR);
        set.start();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // The background drawable is painted before onDraw, so the circle sits above it, and
        // super.onDraw paints the image over the circle.
        canvas.drawCircle(paintX,paintY,radius,backgroundPaint);
        canvas.restore();
        super.onDraw(canvas);
    }

	@Override
	public void onThemeChange() {
		// Rebuilds the background and circle paint from the existing theme task without reading
		// the XML attributes again.
		init(null, 0);
	}
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (attributes.isRippleEnabled() && event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isEnabled()) {
                // The circle always starts at the view's center, not at the touch point.
                paintX = getWidth()/2;
                paintY = getHeight()/2;
                if(attributes.isMoveStyle())
                    startMoveRoundAnimator();
                else
                    startRoundAnimator();
            }
        }
        // The event still goes to the base class, so press states and clicks behave as usual.
        return super.onTouchEvent(event);
    }
}
