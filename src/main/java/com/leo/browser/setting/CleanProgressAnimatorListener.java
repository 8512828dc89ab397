package com.leo.browser.setting;

import android.animation.ValueAnimator;
import android.widget.ImageView;

import com.leo.browser.framework.ui.RoundProgressBar;

/**
 * Drives the round progress bar from a value animator and, once the value reaches 100, fades the
 * bar out and scales the result image in.
 */
final class CleanProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final CleanDataActivity activity;
    final RoundProgressBar progressBar;
    final ImageView imageView;

    CleanProgressAnimatorListener(CleanDataActivity activity, RoundProgressBar progressBar, ImageView imageView) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value is cast to int, so 99.7 shows as 99; the finish step runs only on an
        // update whose value equals 100.0 exactly.
        float value = (Float) animation.getAnimatedValue();
        progressBar.setProgress((int) value);
        if (value == 100.0f) {
            CleanDataActivity.startFadeOutAnimation(activity, progressBar, true);
            CleanDataActivity.startScaleInAnimation(activity, imageView);
        }
    }
}
