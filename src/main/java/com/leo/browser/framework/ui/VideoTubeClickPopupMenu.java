/*
 * Shows a centred, focusable popup whose grid lists the items field through FolderAdapter, titled
 * with the folder name passed to show. Showing and dismissing also drive the activity's gray
 * layer: show makes it visible, stretches it to the parent's bottom and fades it in over 400 ms,
 * and the dismiss listener fades it out, anchors it back above the toolbar and hides it. The
 * adapter reads the items field directly, so setItems swaps the list and then notifies the grid.
 * The activity must be a LeoBrowserActivity, because the constructor casts it to reach the gray
 * layer.
 */
package com.leo.browser.framework.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.AppConstants;
import com.leo.browser.app.BrowserViewManager;
import com.leo.browser.app.LeoApplication;
import com.leo.browser.app.LeoBrowserActivity;
import com.leo.browser.home.VideoFolderDao;
import com.leo.browser.home.hotvideo.FolderItem;
import com.leo.core.model.DataProvider;

import java.util.List;

/**
 * Grid popup for a video-tile folder, shaped like HomeClickPopupMenu: its items are FolderItem
 * entries of video_oper_folder_table, shown in video-tile cells over the activity's gray layer.
 */
public final class VideoTubeClickPopupMenu {
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Raw list of FolderItem entries shared with FolderAdapter; null shows an empty grid.
     */
    List items = null;
    private FolderAdapter adapter;
    private Context context;
    private DataProvider dataProvider;
    private Activity activity;
    private GridView gridView;
    private PopupWindow popupWindow;
    private LeoTextView titleView;
    /**
     * The activity's gray layer that dims the page behind the popup; its visibility also keeps
     * show from opening the popup a second time.
     */
    View contentView;

    public VideoTubeClickPopupMenu(List items, Context context, DataProvider dataProvider, Activity activity) {
        this.items = items;
        this.context = context;
        this.dataProvider = dataProvider;
        // Inflated with no parent, so the popup window below decides the content size.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(LeoApplication.getInstance()).inflate(R.layout.popmenu_home_click, null);
        this.gridView = (GridView) layout.findViewById(R.id.menu_grid);
        this.titleView = (LeoTextView) layout.findViewById(R.id.operLayoutTitle);
        this.adapter = new FolderAdapter();
        this.gridView.setAdapter(this.adapter);
        // -2 is WRAP_CONTENT for both width and height; true makes the window focusable.
        this.popupWindow = new PopupWindow(layout, -2, -2, true);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        // A background drawable, here the transparent colour 0, is what lets touches outside the
        // window dismiss it.
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        this.popupWindow.setAnimationStyle(R.style.PopupMenuScalAnim);
        this.activity = activity;
        this.contentView = ((LeoBrowserActivity) this.activity).getGrayLayer();
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ObjectAnimator oa = ObjectAnimator.ofFloat(contentView, "alpha", 1.0f, 0.0f);
                oa.setDuration(400);
                oa.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The layout params are changed only while the layer is attached, and the
                        // cast assumes its parent is a RelativeLayout.
                        if (contentView.getParent() != null) {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                            // Zeroing this rule entry undoes the ALIGN_PARENT_BOTTOM that show
                            // added, so the layer again ends at the toolbar's top edge.
                            params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM] = 0;
                            params.addRule(RelativeLayout.ABOVE, R.id.toolbar);
                            contentView.setLayoutParams(params);
                        }
                        // The layer is hidden only after the fade, so until then show still sees
                        // it as VISIBLE and does nothing.
                        contentView.setVisibility(View.GONE);
                    }
                });
                oa.start();
            }
        });
    }

    public final void show(View parent, String title) {
        // Both checks must pass: a popup still showing, or a gray layer still fading out, makes
        // the call a no-op.
        if (!this.popupWindow.isShowing() && this.contentView.getVisibility() != View.VISIBLE) {
            this.contentView.setVisibility(View.VISIBLE);
            this.titleView.setText(title);
            // Gravity.CENTER with zero offsets centres the popup in the window that holds parent.
            this.popupWindow.showAtLocation(parent, android.view.Gravity.CENTER, 0, 0);
            if (this.contentView.getParent() != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.contentView.getLayoutParams();
                // RelativeLayout applies the parent-bottom rule after ABOVE, so the layer
                // stretches over the toolbar while the popup is up.
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                this.contentView.setLayoutParams(params);
            }
            ObjectAnimator oa = ObjectAnimator.ofFloat(this.contentView, "alpha", 0.0f, 1.0f);
            oa.setDuration(400);
            oa.start();
        }
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
        // The grid calls the listener itself; the positions it reports index into the items list.
        this.gridView.setOnItemClickListener(listener);
    }

    /**
     * A null list loads the folder named by the current title from video_oper_folder_table and
     * hands it to the home view; a non-null list is shown as given.
     */
    public final void setItems(List itemList) {
        this.items = itemList;
        if (this.items == null) {
            // The title must already be set by show, because its text names the folder to query.
            String title = this.titleView.getText().toString();
            this.items = VideoFolderDao.getInstance().queryByFolder(title);
            BrowserViewManager.getInstance().getViewController().getHomeView().onVideoTubeDataUpdateAfter(title, this.items);
        }
        // Needed because the adapter reads the items field, which may now point to a different
        // list.
        this.adapter.notifyDataSetChanged();
    }

    public final List getItems() {
        return this.items;
    }

    public final boolean isShowing() {
        return this.popupWindow.isShowing();
    }

    public final void dismiss() {
        if (this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }

    /** One video-tile cell per folder entry: icon (a drawable name or a file path) and title. */
    private final class FolderAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells get every field set again below, including the badge visibility.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.video_tube_gridview_item_o, null);
            }
            FolderItem item = (FolderItem) items.get(position);
            ((TextView) convertView.findViewById(R.id.title)).setText(item.title);
            ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
            // getIdentifier returns 0 when the package has no drawable with that name, and a null
            // icon also gives 0.
            int resId = item.icon == null ? 0 : context.getResources().getIdentifier(item.icon, "drawable", context.getPackageName());
            if (resId != 0) {
                icon.setImageResource(resId);
            } else if (item.icon != null && item.icon.startsWith("/")) {
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("file://" + item.icon, icon);
            } else {
                // Covers a null icon and any name that is neither a drawable nor an absolute path.
                icon.setImageResource(R.drawable.add_success_default);
            }
            // A null URL never shows the badge; otherwise it needs both the URL match and
            // AppConstants.isEnabled.
            boolean red = item.url != null && item.url.contains("http://clips.featured.example") && AppConstants.isEnabled;
            convertView.findViewById(R.id.red_img).setVisibility(red ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
