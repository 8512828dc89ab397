/*
 * Refreshes the online skin grid whenever the observed content changes, with onChange delivered on
 * the given handler's thread.
 */
package com.leo.browser.skin;

import android.database.ContentObserver;
import android.os.Handler;

final class OnlineSkinContentObserver extends ContentObserver {
    final SkinFragment fragment;
    
    OnlineSkinContentObserver(SkinFragment fragment, Handler handler){
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public void onChange(final boolean selfChange) {
        // Skips the refresh while the fragment is detached or before its adapter exists.
        if (fragment.isAdded() && fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }

}
