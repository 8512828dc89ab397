/*
 * Runs a staged animation that flies an image view from a start point to the centre of a shared
 * container. startFlyAnimation scales, moves and flips the view; FlyAnimationColorListener tints
 * it mid-flip. FlyAnimationEndListener then calls showPulseAnimation, whose end starts
 * FadeOutStartListener's fade. All stages share this single instance's fields, so setContainer
 * must be called before the first fly.
 */
package com.leo.browser.framework.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.setting.BrowserSettings;
import com.leo.browser.util.BrowserUtils;

public final class ImageFlyAnimator {
    /**
     * This is static and replaced on every getInstance call, so resources are always read through
     * the last context passed in.
     */
    static Context appContext;
    private static ImageFlyAnimator instance;
    /**
     * Set when a fly starts; startFlyAnimation does nothing while it stays true.
     */
    boolean animating = false;
    BitmapDrawable imageDrawable;
    int backgroundColor;
    RelativeLayout container;
    private int startX;
    private int startY;
    private int targetWidth;
    private int targetHeight;
    View imageView;
    AnimationStartCallback listener;
    boolean nightMode = false;
    String url = "";

    public static synchronized ImageFlyAnimator getInstance(Context context) {
        if(instance == null) {
            instance = new ImageFlyAnimator();
        }

        appContext = context;
        return instance;
    }

    // Re-centres the image in the container and pulses it before the fade-out.
    void showPulseAnimation() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 13 is CENTER_IN_PARENT, so the view sits in the middle of the container.
        params.addRule(13);
        // Transforms left over from the fly are cleared so the pulse starts from the view's
        // natural size and position.
        this.imageView.setTranslationX(0.0F);
        this.imageView.setTranslationY(0.0F);
        this.imageView.setRotationY(0.0F);
        this.imageView.setScaleX(1.0F);
        this.imageView.setScaleY(1.0F);
        this.imageView.setLayoutParams(params);
        this.imageView.setBackgroundDrawable(this.imageDrawable);
        // The view is detached first because addView throws if the child already has a parent.
        ViewGroup parent = (ViewGroup)this.imageView.getParent();
        if(parent != null) {
            parent.removeView(this.imageView);
        }

        this.container.addView(this.imageView);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this.imageView, "alpha", new float[]{0.1F, 1.0F});
        // Repeat count 2 with mode 2 (REVERSE) plays forward, back and forward again, so each 500
        // ms animator runs three times, about 1.5 s in all.
        alphaAnimator.setRepeatCount(2);
        alphaAnimator.setRepeatMode(2);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this.imageView, "scaleX", new float[]{0.8F, 1.5F});
        scaleXAnimator.setRepeatCount(2);
        scaleXAnimator.setRepeatMode(2);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this.imageView, "scaleY", new float[]{0.8F, 1.5F});
        scaleYAnimator.setRepeatCount(2);
        scaleYAnimator.setRepeatMode(2);
        AnimatorSet pulseSet = new AnimatorSet();
        pulseSet.playTogether(new Animator[]{alphaAnimator, scaleXAnimator, scaleYAnimator});
        pulseSet.setDuration(500L);
        pulseSet.start();
        pulseSet.addListener(new FadeOutStartListener(this));
    }

    public final void startFlyAnimation(View view, int startX, int startY, int targetWidth, int targetHeight, AnimationStartCallback listener, String url) {
        if(!this.animating) {
            BrowserSettings.getInstance();
            this.nightMode = BrowserSettings.isNightMode();
            this.animating = true;
            this.container.setVisibility(View.VISIBLE);
            this.listener = listener;
            this.url = url;
            this.startX = startX;
            this.startY = startY;
            this.targetWidth = targetWidth;
            this.targetHeight = targetHeight;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
            params.setMargins(this.startX, this.startY, 0, 0);
            view.setLayoutParams(params);
            this.container.addView(view);
            this.imageView = view;
            // Layer type 2 is LAYER_TYPE_HARDWARE, so the view is drawn from a hardware layer
            // while it scales and rotates.
            this.imageView.setLayerType(2, null);
            if(this.nightMode) {
                params = (RelativeLayout.LayoutParams)this.container.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                this.container.setLayoutParams(params);
            }

            Resources resources = appContext.getResources();
            int width = this.container.getMeasuredWidth();
            int height = this.container.getMeasuredHeight();
            // Before the container is laid out, its measured size is 0. In that case the screen
            // width, and the screen height minus the tool bar height, are used.
            if(width == 0) {
                width = BrowserUtils.getScreenWidth(appContext);
            }

            if(height == 0) {
                height = (int)((float)BrowserUtils.getScreenHeight(appContext) - resources.getDimension(R.dimen.tool_bar_hight));
            }

            // Integer division comes first. With width 1080, targetWidth 200 and startX 100,
            // translateX is (1080 - 200) / 2 - 100 = 340.
            float translateX = (width - this.targetWidth) / 2 - this.startX;
            float translateY = (height - this.targetHeight) / 2 - this.startY;
            // The end scale is the container size times 1.3 (1.2 for height) over the target size;
            // for example, 1080 * 1.3 / 200 = 7.02. A target size of 0 gives an infinite scale
            // rather than an exception.
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this.imageView, "scaleX", new float[]{1.0F, (float)width * 1.3F / (float)this.targetWidth});
            scaleXAnimator.setDuration(600L);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this.imageView, "scaleY", new float[]{1.0F, (float)height * 1.2F / (float)this.targetHeight});
            scaleYAnimator.setDuration(600L);
            ObjectAnimator translateXAnimator = ObjectAnimator.ofFloat(this.imageView, "translationX", new float[]{translateX});
            translateXAnimator.setDuration(600L);
            ObjectAnimator translateYAnimator = ObjectAnimator.ofFloat(this.imageView, "translationY", new float[]{translateY});
            translateYAnimator.setDuration(600L);
            ObjectAnimator flipOutAnimator = ObjectAnimator.ofFloat(this.imageView, "rotationY", new float[]{0.0F, 90.0F});
            ObjectAnimator flipInAnimator = ObjectAnimator.ofFloat(this.imageView, "rotationY", new float[]{-90.0F, 0.0F});
            flipInAnimator.setInterpolator(new DecelerateInterpolator());
            AnimatorSet flipSet = new AnimatorSet();
            // Each flip half takes 100 ms: the view turns edge-on, then turns back in from the
            // other side. The flip runs alongside the 600 ms move and scale.
            flipSet.play(flipInAnimator).after(flipOutAnimator);
            flipSet.setDuration(100L);
            AnimatorSet flySet = new AnimatorSet();
            flySet.playTogether(new Animator[]{scaleXAnimator, scaleYAnimator, translateXAnimator, translateYAnimator, flipSet});
            flySet.setInterpolator(new DecelerateInterpolator());
            flySet.addListener(new FlyAnimationEndListener(this));
            flySet.start();
            // The colour listener sits on the first flip half, so the tint is swapped in while the
            // view is edge-on.
            flipOutAnimator.addListener(new FlyAnimationColorListener(this));
        }
    }

    public final void setContainer(RelativeLayout container) {
        this.container = container;
    }
}
