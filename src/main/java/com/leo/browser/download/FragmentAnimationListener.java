/*
 * Reports the end of a list show or hide animation to the fragment's listener.
 */
package com.leo.browser.download;

import android.view.View;
import android.view.animation.Animation;

final class FragmentAnimationListener implements Animation.AnimationListener {
    
    final DownloadDataFragment fragment;
    final boolean show;
    
    FragmentAnimationListener(DownloadDataFragment fragment, boolean show) {
        this.fragment = fragment;
        this.show = show;
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
    }
    
    @Override
    public void onAnimationRepeat(Animation animation) {
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        // Clears the finished animation from the list, then maps show to VISIBLE and hide to GONE
        // for the listener, which may be null.
        fragment.listView.clearAnimation();
        int visibility = (show) ? View.VISIBLE : View.GONE;
        // notify title bar
        if (fragment.listener != null) {
            fragment.listener.onVisibilityChanged(visibility);
        }
    }
}
