/*
 * Handles a tap in the address bar's search-engine chooser. It logs the chosen entry's url as a
 * search_engine event and saves the tapped position as the web or video engine, depending on the
 * bar's current search type. It then updates the top-left image for that position and closes the
 * pull-down menu.
 */
package com.leo.browser.framework.ui;

import android.view.View;
import android.widget.AdapterView;

import com.leo.browser.app.AppConstants;
import com.leo.browser.home.hotvideo.SearchEngineItem;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.setting.BrowserSettings;

final class AddressBarItemClickListener implements AdapterView.OnItemClickListener {
    final AddressBarView addressBar;

    AddressBarItemClickListener(AddressBarView addressBar) {
        this.addressBar = addressBar;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // position indexes the list the chooser shows (searchList or navList), so the logged name
        // and the saved engine choice come from that list.
        SdkWrapper.addEvent(addressBar.getContext(), "search_engine", ((SearchEngineItem)(addressBar.mSearchType == SearchType.web ? AppConstants.searchList : AppConstants.navList).get(position)).url);
        // This is the same mSearchType test used for the logged lookup, so the saved index points
        // into the list the user actually chose from.
        if(addressBar.mSearchType == SearchType.web) {
            BrowserSettings.getInstance();
            BrowserSettings.setWebSearchEngine(position);
        } else {
            BrowserSettings.getInstance();
            BrowserSettings.setVideoSearchEngine(position);
        }

        addressBar.showLeftTopImg(position, addressBar.mMarkUrlBtn);
        addressBar.mLeoPullDownMenu.dismiss();
    }
}
