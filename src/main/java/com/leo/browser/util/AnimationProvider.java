package com.leo.browser.util;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * The download button's cue that a download was added: the icon swells and shrinks back, three
 * times.
 */
public class AnimationProvider {

    public static Animation createDownloadAnimation() {
        ScaleAnimation scale = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(250);
        scale.setRepeatCount(5);
        scale.setRepeatMode(Animation.REVERSE);
        return scale;
    }
}
