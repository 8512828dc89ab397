/*
 * Toggles the selection of a recommended preset site when the user taps it. The tap refreshes the
 * list, logs the click and updates the screen's operation state.
 */
package com.leo.browser.setting;

import android.view.View;
import android.widget.AdapterView;

import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.util.BrowserUtils;

final class RecommendItemClickListener implements AdapterView.OnItemClickListener {
    final SelectSiteActivity activity;

    RecommendItemClickListener(SelectSiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Positions outside presetSites are ignored; for example, position 5 in a four-item list
        // does nothing.
        if (position < activity.presetSites.size() && position >= 0) {
            // "0" becomes "1" and logs the formatted URL; any other value, including null, becomes
            // "0" without that event.
            if ("0".equals(activity.presetSites.get(position).category)) {
                activity.presetSites.get(position).category = "1";
                SdkWrapper.addEvent(activity, "Privacy_Site_content", BrowserUtils.formatUrl(activity.presetSites.get(position).url));
            } else {
                activity.presetSites.get(position).category = "0";
            }
            activity.listAdapter.notifyDataSetChanged();
            SdkWrapper.addEvent(activity, "Privacy_Site", "recommend_click");
            // This runs after the category change, so the operation state sees the new selection.
            SelectSiteActivity.updateOperationState(activity);
        }
    }
}
