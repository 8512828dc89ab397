/*
 * Keeps the home view's most-visited section in step with its list whenever the observed data
 * changes. When the list has entries, it shows the edit button and hides the empty-state views.
 * When the list is empty, it shows the empty-state views and hides the edit button.
 */
package com.leo.browser.home;

import android.database.DataSetObserver;
import android.view.View;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.util.HomeFlags;
import com.leo.browser.util.UiUtil;

final class MostVisitDataObserver extends DataSetObserver {
    final LeoHomeView homeView;

    MostVisitDataObserver(LeoHomeView homeview) {
        homeView = homeview;
    }

    @Override
    public final void onChanged() {
        super.onChanged();
        UiUtil.getInstance();
        UiUtil.setVisibilityFlag(homeView.mMostNonetx, homeView.mMostVisitWebList.size());
        if (homeView.mMostVisitWebList.size() > 0) {
            homeView.mMostVisitedit.setVisibility(View.VISIBLE);
            homeView.mNoneMostVisitLayout.setVisibility(View.GONE);
            homeView.mMostNonetx.setVisibility(View.GONE);
        } else {
            homeView.mMostNonetx.setVisibility(View.VISIBLE);
            homeView.mNoneMostVisitLayout.setVisibility(View.VISIBLE);
            homeView.mMostVisitedit.setVisibility(View.GONE);
            // Emptying the list during a long-click edit session ends the session. It clears both
            // edit flags, unlocks the gallery, restores the indicator and resets the edit icon.
            if (homeView.isLongClick) {
                homeView.isLongClick = false;
                HomeFlags.editing = false;
                homeView.mHomeGallery.setUntLock();
                homeView.mIndicator.setVisibility(View.VISIBLE);
                homeView.mMostFootView.setVisibility(View.GONE);
                homeView.mMostVisitedit.setImageResource(R.drawable.most_visit_edit_selecter);
            }
        }
    }
}
