/*
 * Carries out the home site grid's item actions: delete, tap, privacy change and long press, each
 * working on the home view's mWebItemList and its shared flags. Taps dispatch on position and then
 * on the item's totalSize, used here as a kind. The last entry opens the add-shortcut screen, 1
 * opens a folder menu, 2 may be blocked, 4 opens the privacy entry, and the rest fly their icon to
 * the url.
 */
package com.leo.browser.home;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.addshortcut.AddShortcutActivity;
import com.leo.browser.app.AppConstants;
import com.leo.browser.app.BrowserViewManager;
import com.leo.browser.app.LeoBrowserActivity;
import com.leo.browser.detector.DetectorManager;
import com.leo.browser.dialog.ConfirmDialog;
import com.leo.browser.framework.ui.ImageFlyAnimator;
import com.leo.browser.home.hotvideo.DownloadInfo;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.setting.BrowserSettings;
import com.leo.browser.setting.PassCodeActivity;
import com.leo.browser.setting.PrivacyActivity;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.HomeFlags;
import com.leo.core.model.DataProvider;

import java.util.List;

final class WebItemActionCallback implements DataProvider {

    final LeoHomeView homeView;

    WebItemActionCallback(LeoHomeView leoHomeView) {

        this.homeView = leoHomeView;
    }

    @Override
    public final void onItemDelete(int i) {
        // AppConstants.isNightMode works as a one-at-a-time guard here: a further delete is
        // ignored until something resets it, such as DragFinishCallback when a reorder finishes.
        if (!AppConstants.isNightMode) {
            AppConstants.isNightMode = true;
            DownloadInfo item = (DownloadInfo) this.homeView.mWebItemList.get(i);
            this.homeView.changeBookMarkeStatus(item);
            this.homeView.delOneWebItemData(i, item);
            // After deletion, preset items (negative errorCode) go back through PresetSiteDao2 as
            // favourites (type 5), which the grid skips and the site picker offers again.
            if (item.errorCode < 0) {
                item.totalSize = 5;
                PresetSiteDao2.getInstance().insertSite(item);
            }
            SdkWrapper.addEvent(this.homeView.mContext, "delete_website", item.referer);
        }
    }

    @Override
    public final void onItemClick(int i, ImageView imageView) {
        if (!((LeoHomeView) BrowserViewManager.getInstance().getViewController().getCurrentTab().getCurrentView()).isLongClick) {
            DownloadInfo item;
            item = (DownloadInfo) this.homeView.mWebItemList.get(i);
            // Every tap that passes the edit-mode check, the add entry included, stamps savePath
            // with the current milliseconds as text, sets failCount to 1 and stores the item
            // before any branch runs.
            item.savePath = System.currentTimeMillis() + "";
            item.failCount = 1;
            PresetSiteDao2.getInstance().updateSite(item, false);
            this.homeView.mDragAdapter.notifyDataSetChanged();
            // The last position is the add entry; at 28 or more list entries, counting that entry,
            // a toast refuses the add instead of opening AddShortcutActivity.
            if (i == this.homeView.mWebItemList.size() - 1) {
                if (this.homeView.mWebItemList.size() >= 28) {
                    BrowserUtils.showToast(this.homeView.mContext, this.homeView.mContext.getString(R.string.canot_add_more_webitem));
                } else {
                    Intent intent=new Intent(this.homeView.mContext, AddShortcutActivity.class);
                    String bookmarkPath = DetectorManager.getInstance().getBookmarkPath();
                    if (BrowserUtils.isEmpty(bookmarkPath)) {
                        bookmarkPath = "file:///android_asset/html/index.html";
                    } else {
                        bookmarkPath = "file://" + bookmarkPath;
                    }
                    intent.putExtra("url", bookmarkPath);
                    ((Activity) this.homeView.mContext).startActivityForResult(intent, 1);
                    LeoBrowserActivity.adapterRefreshPending = false;
                }
            } else if (item.totalSize == 1) {
                SdkWrapper.addEvent(this.homeView.mContext, "Dynamic_Folder_Click", "click_times");
                View inflate = LayoutInflater.from(this.homeView.mContext).inflate(R.layout.my_grid_item, null);
                this.homeView.mLeoHomeClickMenu.show(this.homeView, item.referer);
                this.homeView.mLeoHomeClickMenu.setItems((List) this.homeView.mWebItemListFolder.get(item.referer));
                if (item.retryCount > 0) {
                    inflate.findViewById(R.id.red_img).setVisibility(View.VISIBLE);
                }
                return;
            } else {
                if (item.totalSize == 2) {
                    // totalSize 2 items do nothing while the site entry is blocked in settings;
                    // otherwise they fall through to the fly animation below.
                    if (BrowserSettings.getInstance().isSiteEntryBlocked()) {
                        return;
                    }
                }
                // totalSize 4 is the privacy entry: after logging, it shows PrivacyActivity when
                // the guide is enabled, allowed and not yet shown, and otherwise opens
                // PassCodeActivity.
                if (item.totalSize == 4) {
                    SdkWrapper.addEvent(this.homeView.mContext, "Privacy_Site", "entrance_click");
                    if (BrowserSettings.getInstance().isPrivacyGuideEnabled()&&BrowserUtils.isPrivacyGuideAllowed(this.homeView.mContext)&&!BrowserSettings.getInstance().hasPrivacyGuideShown()) {
                        this.homeView.mContext.startActivity(new Intent(this.homeView.mContext, PrivacyActivity.class));
                        BrowserSettings.getInstance().setPrivacyGuideState(false);
                    } else {
                        Intent intent=new Intent(this.homeView.mContext, PassCodeActivity.class);
                        // The type extra tells PassCodeActivity whether a passcode already exists:
                        // 1 if one does, 0 if not.
                        if (BrowserSettings.getInstance().hasPassCode()) {
                            intent.putExtra("type", 1);
                        } else {
                            intent.putExtra("type", 0);
                        }
                        ((Activity) this.homeView.mContext).startActivity(intent);
                    }
                } else {
                    int x;
                    int y;
                    RelativeLayout.LayoutParams params;
                    float dimension;
                    ImageFlyAnimator imageFlyAnimator;
                    // This view is the tapped tile that holds the icon, so its offsets place the
                    // start point within the grid.
                    View inflate = (View) imageView.getParent();
                    ImageView startImage = new ImageView(this.homeView.mContext);
                    startImage.setBackgroundDrawable(imageView.getDrawable());
                    params = new RelativeLayout.LayoutParams(imageView.getWidth(), imageView.getHeight());
                    startImage.setLayoutParams(params);
                    // The start point adds the cell's offset to the icon's offset, and y also adds
                    // the grid top and the address bar dimension; cell left 200 and icon left 12
                    // give x 212.
                    x = inflate.getLeft() + imageView.getLeft();
                    y = imageView.getTop() + inflate.getTop() + this.homeView.mIconGridView.getTop();
                    dimension = this.homeView.mContext.getResources().getDimension(R.dimen.address_bar_2nd_hight);
                    y = (int) (((float) y) + dimension);
                    imageFlyAnimator = ImageFlyAnimator.getInstance(this.homeView.mContext);
                    imageFlyAnimator.startFlyAnimation(startImage, x, y, imageView.getWidth(), imageView.getHeight(), this.homeView, item.url);
                    SdkWrapper.addEvent(this.homeView.mContext, "quick_press", item.referer);
                    this.homeView.markBrowseByOthers(item.url);
                    if (i != this.homeView.mWebItemList.size() - 1) {
                        inflate.findViewById(R.id.red_img).setVisibility(View.GONE);
                    }
                    this.homeView.mScrollFlag.setFocusable(true);
                    this.homeView.mScrollFlag.setFocusableInTouchMode(true);
                    this.homeView.mScrollFlag.requestFocus();
                }
            }
        }
    }

    @Override
    public final void onPrivacyChanged(int i, String str) {
        // Category "1" first asks for confirmation through ConfirmDialog, and HideSitesCallback
        // then applies the change and logs it; any other value is applied at once, with no dialog
        // and no events.
        if ("1".equals(str)) {
            this.homeView.hideSitesDialog = new ConfirmDialog(this.homeView.mContext, new HideSitesCallback(this, i, str));
            this.homeView.hideSitesDialog.show();
            return;
        }
        ((DownloadInfo) this.homeView.mWebItemList.get(i)).category = str;
        this.homeView.saveHomeItemSeriazable();
        // Drag is stopped and the adapter refreshed after the save, so the grid redraws with the
        // new category.
        this.homeView.mIconGridView.stopDrag();
        this.homeView.mDragAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onItemLongClick(int i ) {
        // Enters the same edit mode as HomeItemLongClickListener, except that vibration only
        // happens while mCanVarbor is set, and that flag is then cleared, so later long presses
        // stay silent until it is set again.
        int hasCannotBeDelete = this.homeView.getHasCannotBeDelete();
            if (i != this.homeView.mWebItemList.size() - 1) {
            // Edit mode needs a nonzero getHasCannotBeDelete and a position other than the last,
            // add entry.
            if(hasCannotBeDelete!=0){
            this.homeView.mIconGridView.setEditor(true);
            HomeFlags.getInstance();
            HomeFlags.setEditStatus(this.homeView.mWebItemList, this.homeView.mDragAdapter, true);
            this.homeView.delFinishButton.setVisibility(View.VISIBLE);
            this.homeView.isLongClick = true;
            this.homeView.mHomeGallery.setLock();
            this.homeView.mIndicator.setVisibility(View.GONE);
            if (this.homeView.mCanVarbor) {
                this.homeView.mVibrator.vibrate(50);
            }
            this.homeView.mCanVarbor = false;
            this.homeView.mScrollView.setCanScroll(false);
            this.homeView.mVideoTubeBgLayout.setVisibility(View.GONE);
            this.homeView.mLittleView.setVisibility(View.GONE);
        }}
    }
}
