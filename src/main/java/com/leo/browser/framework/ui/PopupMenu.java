/*
 * Shows a centered grid popup of search entries over the browser activity and fades in the
 * activity's gray layer behind it. show chooses the list from the address bar's search type, then
 * builds a fresh adapter and PopupWindow. It pins the gray layer to the bottom and fades it in. On
 * dismiss, FadeOutOnDismissListener starts the layer fade-out, the caller's listener runs at once,
 * and HideAfterFadeListener hides the layer when the fade ends.
 */
package com.leo.browser.framework.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.AppConstants;
import com.leo.browser.app.LeoApplication;
import com.leo.browser.app.LeoBrowserActivity;

import java.util.ArrayList;
import java.util.List;

public final class PopupMenu {

    private Activity mActivity = null;
    /**
     * Reused between calls; show overwrites its width, height and animation style each time.
     */
    private PopupParams mPopupParams = new PopupParams();
    private AdapterView.OnItemClickListener mItemClickListener;
    /**
     * Set by show and cleared by dismiss; a window closed by an outside touch stays referenced
     * until the next show.
     */
    private PopupWindow mPopupWindow = null;
    private List mItems;
    private PopupMenuAdapter mAdapter;
    private boolean mDismissPending = false;
    /**
     * -1 makes show fall back to the PopupMenuScalAnim style.
     */
    private int mAnimationStyle = -1;

    /**
     * Dismissing fires the wrapping dismiss listener, so the gray-layer fade-out also starts from
     * here; the null field makes the next show skip its guards.
     */
    public final void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    public final void show(Activity activity, View view, PopupParams params, PopupWindow.OnDismissListener onDismissListener) {
        mActivity = activity;
        // The activity must be a LeoBrowserActivity, because this cast runs before any check.
        View grayLayer = ((LeoBrowserActivity) mActivity).getGrayLayer();

        // While an old window is still held, show does nothing if that window is showing or the
        // gray layer has not finished hiding.
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing())
                return;
            if (grayLayer.getVisibility() == View.VISIBLE)
                return;
            mPopupWindow = null;
        }
        mPopupParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mPopupParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (mAnimationStyle != -1) {
            mPopupParams.animationStyle = mAnimationStyle;
        } else {
            mPopupParams.animationStyle = R.style.PopupMenuScalAnim;
        }
        LinearLayout layout = (LinearLayout) LayoutInflater
                .from(LeoApplication.getInstance()).inflate(
                        R.layout.popmenu_window_list_layout, null);
        GridView gridview = (GridView) layout.findViewById(R.id.menu_list);
        gridview.setOnItemClickListener(mItemClickListener);
        // items stays null for a non-browser activity or for any search type other than web and
        // video; the adapter then reports zero rows.
        ArrayList items = null;
        if (mActivity instanceof LeoBrowserActivity) {
            SearchType colorchoose = ((LeoBrowserActivity) mActivity)
                    .getAddressBar().mSearchType;
            if (colorchoose == SearchType.web) {
                items = AppConstants.searchList;
            } else if (colorchoose == SearchType.video) {
                items = AppConstants.navList;
            }
        }
        if (mAdapter != null) {
            mAdapter = null;
        }
        // A new adapter is built on each show; the byte argument only selects the package-visible
        // constructor.
        mAdapter = new PopupMenuAdapter(this, items, (byte) 0);
        gridview.setAdapter(mAdapter);
        mPopupWindow = new PopupWindow(layout, mPopupParams.width,
                mPopupParams.height, true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Cleared here and replaced by the wrapping listener once the gray layer is set up.
        mPopupWindow.setOnDismissListener(null);
        // A fully transparent ColorDrawable (color 0) serves as the window background.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setAnimationStyle(mPopupParams.animationStyle);
        mPopupWindow.update();
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        // The layer is shown and pinned to the parent bottom; HideAfterFadeListener later clears
        // this rule and restores the above-toolbar rule.
        grayLayer.setVisibility(View.VISIBLE);
        ViewGroup viewParent = (ViewGroup) grayLayer.getParent();

        if (viewParent != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) grayLayer
                    .getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            grayLayer.setLayoutParams(layoutParams);
        }
        // Fades in from 0 to 1 over 400 ms, the same length as the fade-out.
        ObjectAnimator mAlphaAnimator = ObjectAnimator.ofFloat(grayLayer,
                "alpha", new float[] { 0.0F, 1.0F });
        mAlphaAnimator.setDuration(400L);
        mAlphaAnimator.start();
        final PopupWindow.OnDismissListener fadeOutListener = new FadeOutOnDismissListener(this, grayLayer);
        final PopupWindow.OnDismissListener callerListener = onDismissListener;
        // The wrapper starts the fade-out first, then calls the caller's listener, which may be
        // null.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                fadeOutListener.onDismiss();
                if (callerListener != null) {
                    callerListener.onDismiss();
                }
            }
        });
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public final void setItems(ArrayList items) {
        this.mItems = items;
    }

    /**
     * mAdapter is null until the first show, so calling this earlier throws NullPointerException.
     */
    public final void refresh() {
        mAdapter.notifyDataSetChanged();
    }
}
