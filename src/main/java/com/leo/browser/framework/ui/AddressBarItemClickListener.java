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
        // The same position selects the logged engine URL and is saved as the engine choice, so
        // both rely on one list order.
        SdkWrapper.addEvent(addressBar.getContext(), "search_engine", ((SearchEngineItem)AppConstants.urlList.get(position)).url);
        // Any type other than web updates the video engine instead.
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
