/*
 * Handles taps on entries inside the open video tube folder menu. It logs the entry's title and
 * flies a copy of the entry's icon from its on-screen spot toward the entry's url. It clears the
 * red dot when that url matches, and closes the menu last.
 */
package com.leo.browser.home;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.framework.ui.ImageFlyAnimator;
import com.leo.browser.home.hotvideo.FolderItem;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.setting.BrowserSettings;
import com.leo.browser.app.AppConstants;

final class VideoTubeFolderItemClickListener implements AdapterView.OnItemClickListener {
    final LeoHomeView homeView;

     VideoTubeFolderItemClickListener(LeoHomeView leoHomeView) {
        this.homeView=leoHomeView;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The entry is read with no null checks, so the menu's item list must be set and must hold
        // position i.
        FolderItem item = (FolderItem) this.homeView.mVideoTubeClickMenu.getItems().get(i);
        SdkWrapper.addEvent(this.homeView.mContext, "Dynamic_Folder_Content_Click", item.title);
        ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        ImageView startImage = new ImageView(this.homeView.mContext);
        startImage.setBackgroundDrawable(imageView.getDrawable());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageView.getWidth(), imageView.getHeight());
        startImage.setLayoutParams(params);
        int x = imageView.getLeft() + view.getLeft();
        int y = view.getTop() + imageView.getTop() + this.homeView.mIconGridView.getTop();
        // The start y is the cell, icon and grid tops summed, plus the address bar dimension
        // truncated to int; tops of 100, 10 and 30 with 48.0 give 188.
        y = (int) (((float) y) + this.homeView.mContext.getResources().getDimension(R.dimen.address_bar_2nd_hight));
        ImageFlyAnimator imageFlyAnimator = ImageFlyAnimator.getInstance(this.homeView.mContext);
        imageFlyAnimator.startFlyAnimation(startImage, x, y, imageView.getWidth(), imageView.getHeight(), this.homeView, item.url);
        if (item.url.contains("http://clips.featured.example")) {
            view.findViewById(R.id.red_img).setVisibility(View.GONE);
            BrowserSettings.getInstance().setShowRedDot(false);
            AppConstants.isEnabled = false;
        }
        this.homeView.mVideoTubeClickMenu.dismiss();
    }
}
