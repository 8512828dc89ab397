/*
 * Handles taps on mVideoTubeList tiles, and does nothing while the current tab's home view is in
 * long-click edit mode. Each tap stamps the item with the click time and a clicked flag, stores it
 * through VideoTubeDao and refreshes the adapter. Items of type "1" then open the folder menu,
 * filled from mVideoTubeListFolder by title. Other items fly their icon toward the url, log the
 * tap, mark the url through markBrowseByOthers and move focus to mScrollFlag.
 */
package com.leo.browser.home;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.BrowserViewManager;
import com.leo.browser.framework.ui.ImageFlyAnimator;
import com.leo.browser.home.hotvideo.FolderItem;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.core.callback.VideoTubeCallback;

import java.util.List;

final class VideoTubeClickCallback implements VideoTubeCallback {

    final LeoHomeView homeView;

    VideoTubeClickCallback(LeoHomeView leoHomeView) {
        this.homeView = leoHomeView;
    }

    @Override
    public final void onItemClick(int i, ImageView imageView) {
        if (!((LeoHomeView) BrowserViewManager.getInstance().getViewController().getCurrentTab().getCurrentView()).isLongClick) {
            FolderItem folderItem = (FolderItem) this.homeView.mVideoTubeList.get(i);
            folderItem.clickTime = System.currentTimeMillis();
            folderItem.isClicked = 1;
            // The update is stored before the branch, so folder and plain items alike are recorded
            // as clicked.
            VideoTubeDao.getInstance().update(folderItem);
            this.homeView.mVideoTubeAdapter.notifyDataSetChanged();
            if ("1".equals(folderItem.type)) {
                SdkWrapper.addEvent(this.homeView.mContext, "Dynamic_Folder_Click", "click_times");
                this.homeView.mVideoTubeClickMenu.show(this.homeView, folderItem.title);
                // The menu is shown before its items are set, and its list is looked up by title,
                // so two folders with the same title share one list.
                this.homeView.mVideoTubeClickMenu.setItems((List) this.homeView.mVideoTubeListFolder.get(folderItem.title));
                return;
            }
            // This view is the tapped tile that holds the icon, so its getLeft and getTop place
            // the start point within the grid.
            View view = (View) imageView.getParent();
            ImageView startImage = new ImageView(this.homeView.mContext);
            startImage.setBackgroundDrawable(imageView.getDrawable());
            startImage.setLayoutParams(new RelativeLayout.LayoutParams(imageView.getWidth(), imageView.getHeight()));
            int x1 = view.getLeft() + imageView.getLeft();
            int y1 = imageView.getTop() + view.getTop() + this.homeView.mIconGridView.getTop();
            y1 = (int) (((float) y1) + this.homeView.mContext.getResources().getDimension(R.dimen.address_bar_2nd_hight));
            ImageFlyAnimator.getInstance(this.homeView.mContext).startFlyAnimation(startImage, x1, y1, imageView.getWidth(), imageView.getHeight(), this.homeView, folderItem.url);
            SdkWrapper.addEvent(this.homeView.mContext, "quick_press", folderItem.title);
            this.homeView.markBrowseByOthers(folderItem.url);
            // The last tile keeps its red dot, and every other tile hides it once tapped.
            if (i != this.homeView.mVideoTubeList.size() - 1) {
                view.findViewById(R.id.red_img).setVisibility(View.GONE);
            }
            this.homeView.mScrollFlag.setFocusable(true);
            this.homeView.mScrollFlag.setFocusableInTouchMode(true);
            this.homeView.mScrollFlag.requestFocus();
        }
    }
}
