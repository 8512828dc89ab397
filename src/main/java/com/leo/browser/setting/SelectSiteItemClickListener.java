/*
 * Toggles a stored site's selection when the user taps it in the grid, then refreshes the grid
 * adapter and the screen's operation state.
 */
package com.leo.browser.setting;

import android.view.View;
import android.widget.AdapterView;

import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.util.BrowserUtils;

final class SelectSiteItemClickListener implements AdapterView.OnItemClickListener {
    final SelectSiteActivity activity;

    SelectSiteItemClickListener(SelectSiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // "0" / "1" toggles whether the site is selected for hiding
        if ("0".equals(activity.dbSites.get(position).category)) {
            activity.dbSites.get(position).category = "1";
            // Only a change to selected logs the formatted URL as an event.
            SdkWrapper.addEvent(activity, "Privacy_Site_content", BrowserUtils.formatUrl(activity.dbSites.get(position).url));
        } else {
            activity.dbSites.get(position).category = "0";
        }
        activity.gridAdapter.notifyDataSetChanged();
        SelectSiteActivity.updateOperationState(activity);
    }
}
