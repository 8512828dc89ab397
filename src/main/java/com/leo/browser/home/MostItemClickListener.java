/*
 * Passes item taps on its list to the home view's webMostItemDataCallback by position, and ignores
 * them while the home view is in long-click edit mode.
 */
package com.leo.browser.home;

import android.view.View;
import android.widget.AdapterView;

final class MostItemClickListener implements AdapterView.OnItemClickListener {
    final LeoHomeView homeView;

    MostItemClickListener(LeoHomeView leoHomeView) {

        this.homeView=leoHomeView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(!homeView.isLongClick){
            homeView.webMostItemDataCallback.onPositionSelected(position);
        }
    }
}
