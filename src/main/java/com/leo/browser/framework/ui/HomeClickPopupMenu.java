/*
 * Shows a centred popup grid of items under a title, with the activity's gray layer faded in
 * behind it. The constructor inflates the layout and binds a GridMenuAdapter that reads this
 * object's items. It then creates the PopupWindow, whose dismiss listener fades the gray layer
 * out. show pins the gray layer to its parent's bottom, and HomePopupAnimEndListener moves it back
 * above the toolbar after the fade-out. setItems swaps the list, reloading it from FolderDao by
 * title when given null.
 */
package com.leo.browser.framework.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.cool.pro.coolbrowser.R;
import com.leo.core.model.DataProvider;
import com.leo.browser.app.BrowserViewManager;
import com.leo.browser.app.LeoApplication;
import com.leo.browser.app.LeoBrowserActivity;
import com.leo.browser.home.FolderDao;

import java.util.List;

public final class HomeClickPopupMenu {
    /**
     * Null at construction, so the grid has no click listener until setOnItemClickListener is
     * called.
     */
    private AdapterView.OnItemClickListener itemClickListener;
    private PopupConfig popupParams = new PopupConfig();
    private boolean styleSet = false;
    private int animationStyleRes = -1;
    /**
     * Package-visible so GridMenuAdapter can read it. It may be null, which the adapter shows as
     * an empty grid.
     */
    List items = null;
    private GridMenuAdapter adapter;
    private Context context;
    private DataProvider dataProvider;
    private Activity activity;
    private GridView gridView;
    private PopupWindow popupWindow;
    private LeoTextView titleView;
    /**
     * Holds the activity's gray layer, assigned in the constructor. Both popup listeners read it
     * through this field.
     */
    View contentView;

    public HomeClickPopupMenu(List items, Context context, DataProvider dataProvider, Activity activity) {
        this.items = items;
        this.context = context;
        this.dataProvider = dataProvider;
        // This local is the inflated popup layout and shadows the contentView field.
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(LeoApplication.getInstance()).inflate(R.layout.popmenu_home_click, null);
        this.gridView = (GridView) contentView.findViewById(R.id.menu_grid);
        this.titleView = (LeoTextView) contentView.findViewById(R.id.operLayoutTitle);
        this.adapter = new GridMenuAdapter(this, this.context, this.dataProvider);
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemClickListener(this.itemClickListener);
        // -2 is WRAP_CONTENT for both width and height.
        this.popupParams.width = -2;
        this.popupParams.height = -2;
        // animationStyleRes is still -1 when this runs, so the popup always gets
        // PopupMenuScalAnim.
        if (this.animationStyleRes != -1) {
            this.popupParams.animationStyle = this.animationStyleRes;
        } else {
            this.popupParams.animationStyle = R.style.PopupMenuScalAnim;
        }
        this.popupWindow = new PopupWindow(contentView, this.popupParams.width, this.popupParams.height, true);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        this.popupWindow.setAnimationStyle(this.popupParams.animationStyle);
        this.popupWindow.update();
        this.activity = activity;
        // The activity is cast to LeoBrowserActivity, so the constructor requires that activity
        // type.
        this.contentView = ((LeoBrowserActivity) this.activity).getGrayLayer();
        this.popupWindow.setOnDismissListener(new HomePopupDismissListener(this));
    }

    public final void show(View parent, String title) {
        // Shows only when the popup is hidden and the gray layer is not visible. A layer still
        // mid-fade-out (visible for its 400 ms) blocks the show.
        if (this.popupWindow == null || (!this.popupWindow.isShowing() && this.contentView.getVisibility() != View.VISIBLE)) {
            this.contentView.setVisibility(View.VISIBLE);
            if (this.titleView != null) {
                this.titleView.setText(title);
            }
            // 17 is Gravity.CENTER.
            this.popupWindow.showAtLocation(parent, 17, 0, 0);
            // Rule 12 is ALIGN_PARENT_BOTTOM. It is added only when the layer has a parent, and
            // HomePopupAnimEndListener removes it after dismiss.
            if (((ViewGroup) this.contentView.getParent()) != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.contentView.getLayoutParams();
                params.addRule(12);
                this.contentView.setLayoutParams(params);
            }
            ObjectAnimator oa = ObjectAnimator.ofFloat(this.contentView, "alpha", new float[]{0.0f, 1.0f});
            oa.setDuration(400);
            oa.start();
        }
    }

    /**
     * The listener is stored and applied to the grid at once.
     */
    public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
        this.gridView.setOnItemClickListener(this.itemClickListener);
    }

    /**
     * A null list is reloaded from FolderDao using the current title text, and the home view is
     * told about the new data. The adapter is notified in both cases.
     */
    public final void setItems(List itemList) {
        this.items = itemList;
        if (this.items == null) {
            this.items = FolderDao.getInstance().loadFolderItems(this.titleView.getText().toString());
            BrowserViewManager.getInstance().getViewController().getHomeView().onDataUpdateAfter(this.titleView.getText().toString(), this.items);
        }
        this.adapter.notifyDataSetChanged();
    }

    public final boolean isShowing() {
        return this.popupWindow == null ? false : this.popupWindow.isShowing();
    }

    /**
     * Does nothing when the popup is not showing. The dismiss listener then runs the fade-out.
     */
    public final void dismiss() {
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }

    public final List getItems() {
        return this.items;
    }
}
