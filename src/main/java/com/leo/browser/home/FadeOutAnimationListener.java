package com.leo.browser.home;

import com.cool.pro.coolbrowser.R;

/**
 * Runs 2 s after a failed hot-video load that left no video to show: the loading animation stops
 * and the refresh area offers to load again.
 */
final class FadeOutAnimationListener implements Runnable {
    final HomeVideoHandler handler;

    FadeOutAnimationListener(HomeVideoHandler homeVideoHandler) {
        this.handler = homeVideoHandler;
    }

    @Override
    public final void run() {
        LeoHomeView view = handler.view;
        view.mRefreshImg.clearAnimation();
        view.mRefreshImg.setImageDrawable(view.mContext.getResources().getDrawable(R.drawable.home_video_loading));
        view.mRefreshTxt.setText(view.mContext.getResources().getText(R.string.home_hot_video_reloading));
    }
}
