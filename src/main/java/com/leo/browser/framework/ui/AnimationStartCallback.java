/*
 * Callback interface that receives a string when an animation starts.
 */
package com.leo.browser.framework.ui;

public interface AnimationStartCallback {
    void onAnimationStart(String str);
}
