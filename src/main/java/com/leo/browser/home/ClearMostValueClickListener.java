/*
 * Forwards any click on its view to the home view's clearMostValue, whichever view was clicked.
 */
package com.leo.browser.home;

import android.view.View;

final class ClearMostValueClickListener implements View.OnClickListener {

    final LeoHomeView homeView;

     ClearMostValueClickListener(LeoHomeView leoHomeView) {
        this.homeView=leoHomeView;
    }

    @Override
    public final void onClick(View view) {
        this.homeView.clearMostValue();
    }
}
