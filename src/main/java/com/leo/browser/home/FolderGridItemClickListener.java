/*
 * Handles taps on an entry in the open home folder menu. It closes the menu, logs the entry's
 * referer, copies the tapped icon into a new ImageView at the icon's on-screen spot, and flies it
 * toward the entry's url through ImageFlyAnimator.
 */
package com.leo.browser.home;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.AppConstants;
import com.leo.browser.framework.ui.ImageFlyAnimator;
import com.leo.browser.home.hotvideo.DownloadInfo;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.setting.BrowserSettings;

final class FolderGridItemClickListener implements AdapterView.OnItemClickListener {
    final LeoHomeView homeView;

    FolderGridItemClickListener(LeoHomeView leoHomeView) {
        this.homeView=leoHomeView;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        this.homeView.mLeoHomeClickMenu.dismiss();
        // The menu is dismissed first, so a null item list or a null entry at i still closes the
        // menu and then does nothing else.
        if ((this.homeView.mLeoHomeClickMenu.getItems() != null) && (this.homeView.mLeoHomeClickMenu.getItems().get(i) != null)) {
            DownloadInfo item = (DownloadInfo) this.homeView.mLeoHomeClickMenu.getItems().get(i);
            SdkWrapper.addEvent(this.homeView.mContext, "Dynamic_Folder_Content_Click", item.referer);
            ImageView imageView = (ImageView) view.findViewById(R.id.item_imagesa);
            ImageView startImage = new ImageView(this.homeView.mContext);
            startImage.setBackgroundDrawable(imageView.getDrawable());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageView.getWidth(), imageView.getHeight());
            startImage.setLayoutParams(params);
            int left = view.getLeft();
            int x1 = imageView.getLeft() + left;
            // The start y sums the icon's top in its cell, the cell's top and the grid's top; for
            // example icon top 8, cell top 120 and grid top 40 give 168.
            int y1 = imageView.getTop() + view.getTop() + this.homeView.mIconGridView.getTop();
            // The address bar dimension is a float, so the sum is truncated back to int; 168 plus
            // 56.5 gives 224.
            y1 = (int) (((float) y1) + this.homeView.mContext.getResources().getDimension(R.dimen.address_bar_2nd_hight));
            ImageFlyAnimator imageFlyAnimator = ImageFlyAnimator.getInstance(this.homeView.mContext);
            imageFlyAnimator.startFlyAnimation(startImage, x1, y1, imageView.getWidth(), imageView.getHeight(), this.homeView, item.url);
            // Only entries whose url contains this fixed address hide the red dot, and they also
            // switch off the stored red-dot setting and AppConstants.isEnabled.
            if (item.url.contains("http://clips.featured.example")) {
                view.findViewById(R.id.red_img).setVisibility(View.GONE);
                BrowserSettings.getInstance().setShowRedDot(false);
                AppConstants.isEnabled = false;
            }
        }
    }
}
