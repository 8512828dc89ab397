/*
 * Drag-grid callbacks for PrivacyActivity's site grid. A long press enters edit mode, and a delete
 * passes the index and item to PrivacyActivity.removeSite. A tap outside edit mode records the
 * open on the site and saves it. It then either starts PrivacyActivity again, or finishes this one
 * and starts a fly animation of a copy of the tapped icon with the site's URL.
 */
package com.leo.browser.setting;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cool.pro.coolbrowser.R;
import com.leo.lib.callback.DragEventListener;
import com.leo.browser.framework.ui.ImageFlyAnimator;
import com.leo.browser.home.PresetSiteDao2;
import com.leo.browser.home.hotvideo.DownloadInfo;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.util.HomeFlags;

final class PrivacyItemListener implements DragEventListener {

    final PrivacyActivity activity;

    PrivacyItemListener(PrivacyActivity privacyactivity) {
        activity = privacyactivity;
    }

    @Override
    public final void onLongClicked() {
        // While editing, the add button is swapped for the finish button.
        activity.finishOperation.setVisibility(View.VISIBLE);
        activity.addOperation.setVisibility(View.GONE);
        activity.dragView.setEditor(true);
        HomeFlags.getInstance();
        HomeFlags.setEditing(activity.sites, activity.adapter,
                true);
        // editMode is what onItemClick checks, so taps do nothing until edit mode is left.
        activity.editMode = true;
        if (activity.shouldReload)
            activity.vibrator.vibrate(50L);
    }

    @Override
    public final void onItemDelete(int i) {
        DownloadInfo item = (DownloadInfo) activity.sites.get(i);
        // The item is read at the index before removal, so removeSite gets both the position and
        // the object.
        PrivacyActivity.removeSite(activity, i, item);
    }

    @Override
    public final void onItemClick(int i, ImageView imageview) {
        // All tap handling is skipped in edit mode.
        if (!activity.editMode) {
            DownloadInfo downloadinfo = (DownloadInfo) activity.sites.get(i);
            // The tap time in milliseconds goes into savePath as text and failCount is set to 1,
            // then the site is written through updateSite with false and the grid is redrawn.
            downloadinfo.savePath = "" + System.currentTimeMillis();
            downloadinfo.failCount = 1;
            PresetSiteDao2.getInstance();
            PresetSiteDao2.updateSite(downloadinfo, false);
            activity.adapter
                    .notifyDataSetChanged();
            // Only entries with totalSize 4 start a new PrivacyActivity; every other entry
            // finishes this one and runs the animation.
            if (downloadinfo.totalSize == 4)
                activity.startActivity(new Intent(
                        activity, PrivacyActivity.class));
            else {
                // finish() only requests the close, so the activity is still usable below for the
                // inflater, resources and animator.
                activity.finish();
                View v = LayoutInflater.from(activity).inflate(
                        R.layout.my_grid_item, null);
                // A new ImageView gets the tapped icon's drawable and size, so the animation moves
                // a copy and the grid cell itself stays in place.
                ImageView imageview1 = new ImageView(activity);
                imageview1.setBackgroundDrawable(imageview.getDrawable());
                android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(
                        imageview.getWidth(), imageview.getHeight());
                imageview1.setLayoutParams(layoutparams);
                // The start adds the tapped cell's left and top in the grid. For example, a cell
                // at (0, 0), image left 40 and top 10, grid top 120 and a dimension of 48 give a
                // start of (40, 178).
                View cell = (View) imageview.getParent();
                int left = cell.getLeft();
                // i is reused here to hold the start x.
                i = imageview.getLeft() + left;
                float f3 = cell.getTop() + imageview.getTop()
                        + activity.dragView.getTop();
                // The address-bar dimension is added to y after the cell, image and grid tops.
                float f4 = f3 + activity.getResources().getDimension(R.dimen.address_bar_2nd_hight);
                ImageFlyAnimator
                        .getInstance(activity)
                        .startFlyAnimation(imageview1, i, (int) f4, imageview.getWidth(),
                                imageview.getHeight(), activity,
                                downloadinfo.url);
                int level = SdkWrapper.DEFAULT_ID;
                SdkWrapper.addEvent(activity, "Privacy_Site", "open_web");
                v.findViewById(R.id.red_img).setVisibility(View.GONE);
                BrowserSettings.getInstance();
                // Records that a privacy site has been opened.
                BrowserSettings.setPrivacySiteOpened(true);
            }
        }
    }
}
