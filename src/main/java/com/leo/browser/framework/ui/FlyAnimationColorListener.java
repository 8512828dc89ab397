/*
 * Picks the tint for the placeholder shown mid-flip in the fly animation. When the first half of
 * the flip ends, it keeps the view's background bitmap in the owner, chooses a colour, and sets a
 * tinted anim_img drawable as the view's background. The colour stays in the owner's
 * backgroundColor, which FlyAnimationEndListener later paints onto the container.
 */
package com.leo.browser.framework.ui;

import android.animation.Animator;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.cool.pro.coolbrowser.R;

final class FlyAnimationColorListener implements Animator.AnimatorListener {
    final ImageFlyAnimator owner;

    FlyAnimationColorListener(ImageFlyAnimator owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.owner.imageDrawable = (BitmapDrawable)this.owner.imageView.getBackground();
        Drawable drawable = ImageFlyAnimator.appContext.getResources().getDrawable(R.drawable.anim_img);
        // Urls containing this host always get black, without sampling the image.
        if(!TextUtils.isEmpty(this.owner.url) && this.owner.url.contains("http://media.example")) {
            this.owner.backgroundColor = ImageFlyAnimator.appContext.getResources().getColor(android.R.color.black);
        } else if(this.owner.imageDrawable != null) {
            // getPixel throws for a bitmap 10 pixels or less in either dimension, or for a
            // recycled one; any such failure also ends in black.
            try {
                // Sample the image near its corner to tint the placeholder.
                this.owner.backgroundColor = this.owner.imageDrawable.getBitmap().getPixel(10, 10);
                // A sampled 0 is fully transparent, so black is used instead of an invisible tint.
                if(this.owner.backgroundColor == 0) {
                    this.owner.backgroundColor = ImageFlyAnimator.appContext.getResources().getColor(android.R.color.black);
                }
            } catch (Exception e) {
                this.owner.backgroundColor = ImageFlyAnimator.appContext.getResources().getColor(android.R.color.black);
                e.printStackTrace();
            }
        } else {
            this.owner.backgroundColor = ImageFlyAnimator.appContext.getResources().getColor(android.R.color.black);
        }

        // SRC_ATOP keeps the drawable's shape and paints its visible pixels in the chosen colour.
        drawable.setColorFilter(this.owner.backgroundColor, PorterDuff.Mode.SRC_ATOP);
        ((ImageView)this.owner.imageView).setBackgroundDrawable(drawable);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
